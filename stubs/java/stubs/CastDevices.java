/*
 * The Cast devices on the network, for the Java stand-ins of the media router and the Cast API:
 * the type=gdev entries of the DIAL stand-in's data file (stubs/data/slingdialclient.txt, or the
 * files -Dslingdialclient.data names, a later file's keys overriding), the receiver app's state on
 * each (device.<i>.app.state: none, stopped or running), and the record of what the devices
 * received, in the file -Dslingdialclient.record names, as the native DIAL stand-in records.
 */
package stubs;

import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public final class CastDevices {

    private static Properties _data;

    private CastDevices() {
    }

    private static synchronized Properties data() {
        if (null == _data) {
            _data = new Properties();
            String files = System.getProperty("slingdialclient.data",
                    System.getProperty("stubs.dir", "stubs") + "/data/slingdialclient.txt");
            for (String file : files.split(":")) {
                try (Reader in = new FileReader(file)) {
                    _data.load(in);
                } catch (IOException e) {
                    System.err.println("cast stand-in: cannot read " + file);
                }
            }
        }
        return _data;
    }

    /** The data's indexes of the Cast devices. */
    public static List<Integer> indexes() {
        List<Integer> devices = new ArrayList<Integer>();
        int count = Integer.parseInt(data().getProperty("device.count", "0"));
        for (int i = 0; i < count; i++) {
            if ("gdev".equals(get(i, "type"))) {
                devices.add(i);
            }
        }
        return devices;
    }

    /** The index of the Cast device of this name; -1 for none. */
    public static int find(String name) {
        for (int i : indexes()) {
            if (get(i, "name").equals(name)) {
                return i;
            }
        }
        return -1;
    }

    public static String get(int device, String field) {
        return data().getProperty("device." + device + "." + field);
    }

    public static void set(int device, String field, String value) {
        data().setProperty("device." + device + "." + field, value);
    }

    public static synchronized void record(String line) {
        System.err.println("[cast stand-in] " + line);
        String path = System.getProperty("slingdialclient.record");
        if (null != path) {
            try (FileWriter out = new FileWriter(path, true)) {
                out.write(line + "\n");
            } catch (IOException e) {
                System.err.println("cast stand-in: cannot record to " + path);
            }
        }
    }
}
