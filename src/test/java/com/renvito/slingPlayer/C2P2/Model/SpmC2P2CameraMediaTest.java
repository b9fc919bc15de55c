package com.renvito.slingPlayer.C2P2.Model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.net.Uri;
import android.provider.MediaStore;

import com.renvito.slingPlayer.C2P2.SpmC2P2ImageManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Camera-media lists and copy status, read through TestMediaProvider, which answers the media
 * store authority from in-memory tables.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SpmC2P2CameraMediaTest {

    private static final Uri IMAGES = SpmC2P2ImageManager.IMAGES_STORAGE_URI;
    private static final Uri VIDEOS = SpmC2P2ImageManager.VIDEO_STORAGE_URI;
    private ContentResolver _cr;

    @Before
    public void setUp() {
        // Registered under MediaStore.AUTHORITY so the lists' queries on IMAGES and VIDEOS reach
        // the in-memory tables; each test gets a fresh provider.
        Robolectric.buildContentProvider(TestMediaProvider.class).create(MediaStore.AUTHORITY);
        _cr = RuntimeEnvironment.getApplication().getContentResolver();
    }

    @After
    public void tearDown() {
        // The model is a shared instance, so it is uninitialized after every test to keep one
        // test's state out of the next.
        SpmC2P2ModelWrapper.getInstance().unInitialize();
    }

    /**
     * Returns the new row's _id, parsed from the URI the provider hands back.
     */
    private long add(Uri base, String path, String mime, long dateTaken, String bucket) {
        return ContentUris.parseId(TestMediaProvider.add(_cr, base, path, mime, dateTaken, bucket));
    }

    /**
     * Camera-media parameters; include and exclude hold row ids as ints, and the video test passes
     * a null include list.
     */
    private static SpmC2P2ImageManager.ImageListParam cameraParam(int mediaType, long lastDateTaken,
            ArrayList<Integer> include, ArrayList<Integer> exclude) {
        SpmC2P2ImageManager.ImageListParam param = new SpmC2P2ImageManager.ImageListParam();
        param._mediaType = mediaType;
        param._inclusion = SpmC2P2ImageManager.INCLUDE_CAMERA_MEDIA;
        param._lastDateTaken = lastDateTaken;
        param._includeList = include;
        param._excludeList = exclude;
        return param;
    }

    @Test
    public void cameraImageListHoldsCameraPhotosSinceTheDateLessExcludedPlusIncluded() throws Exception {
        // Only recent qualifies by itself: old.png is taken at 500, before 1000; p.jpg and q.jpg
        // sit in Pictures; n.txt is text/plain; s.jpg is excluded. p.jpg comes back only because
        // it is on the include list.
        long recent = add(IMAGES, "/storage/emulated/0/DCIM/Camera/a.jpg", "image/jpeg", 2000, "cam");
        add(IMAGES, "/storage/emulated/0/DCIM/Camera/old.png", "image/png", 500, "cam");
        long other = add(IMAGES, "/storage/emulated/0/Pictures/p.jpg", "image/jpeg", 3000, "pics");
        add(IMAGES, "/storage/emulated/0/Pictures/q.jpg", "image/jpeg", 3000, "pics");
        add(IMAGES, "/storage/emulated/0/DCIM/Camera/n.txt", "text/plain", 3000, "cam");
        long skipped = add(IMAGES, "/storage/emulated/0/DCIM/Camera/s.jpg", "image/jpeg", 4000, "cam");

        SpmC2P2ModelWrapper model = SpmC2P2ModelWrapper.getInstance();
        model.initialize(null, RuntimeEnvironment.getApplication());
        CountDownLatch loaded = new CountDownLatch(1);
        // The list is built asynchronously; the callback only releases the latch, and the test
        // waits at most five seconds for it.
        model.getIImageListForAlbum(state -> loaded.countDown(), _cr, cameraParam(SpmC2P2ImageManager.INCLUDE_IMAGES,
                1000, new ArrayList<>(Arrays.asList((int) other)), new ArrayList<>(Arrays.asList((int) skipped))));
        assertTrue(loaded.await(5, TimeUnit.SECONDS));
        SpmC2P2IImageList list = model.getIImageListForAlbumData();

        // Expected order: other, taken at 3000, ahead of recent, taken at 2000.
        assertEquals(Arrays.asList(other, recent), list.getAllIds());
        assertEquals("/storage/emulated/0/DCIM/Camera/a.jpg", list.getImageAt(1).getDataPath());
        assertEquals(1, list.getImageIndex(recent));
        // Closing empties the list, so its count drops to 0.
        list.close();
        assertTrue(list.isListClosed());
        assertEquals(0, list.getCount());
    }

    @Test
    public void cameraVideoListHoldsCameraVideosSinceTheDate() {
        // Only v.mp4 qualifies: m.mp4 is under Movies, old.3gp is taken at 10, before 1000, and
        // s.mp4 is excluded. A null include list adds nothing.
        long recent = add(VIDEOS, "/sdcard/DCIM/Camera/v.mp4", "video/mp4", 2000, "cam");
        add(VIDEOS, "/sdcard/Movies/m.mp4", "video/mp4", 2000, "movies");
        add(VIDEOS, "/sdcard/DCIM/Camera/old.3gp", "video/3gpp", 10, "cam");
        long skipped = add(VIDEOS, "/sdcard/DCIM/Camera/s.mp4", "video/mp4", 3000, "cam");

        SpmC2P2IImageList list = SpmC2P2ImageManager.makeImageList(_cr, cameraParam(SpmC2P2ImageManager.INCLUDE_VIDEOS,
                1000, null, new ArrayList<>(Arrays.asList((int) skipped))));

        assertEquals(Arrays.asList(recent), list.getAllIds());
        assertTrue(list.getImageAt(0) instanceof SpmC2P2VideoObject);
        assertEquals("video/mp4", list.getImageForId(recent).getMimeType());
    }

    @Test
    public void copyStatusIsKeptAndDroppedWhenTheMediaGoes() {
        long first = add(IMAGES, "/sdcard/DCIM/Camera/1.jpg", "image/jpeg", 100, "cam");
        long copied = add(IMAGES, "/sdcard/DCIM/Camera/2.jpg", "image/jpeg", 200, "cam");
        add(IMAGES, "/sdcard/DCIM/Camera/3.jpg", "image/jpeg", 300, "cam");
        int images = SpmC2P2ImageManager.INCLUDE_IMAGES;
        SpmC2P2ModelWrapper model = SpmC2P2ModelWrapper.getInstance();
        model.initialize(null, RuntimeEnvironment.getApplication());

        // Marks copied as TYPE_COPIED; the other rows stay at TYPE_NONE.
        assertTrue(model.addCopyStatusIntoDB((int) copied, SpmC2P2Model.eImageState.TYPE_COPIED, 0, 200, true, images, "cam"));

        assertEquals(SpmC2P2Model.eImageState.TYPE_COPIED, model.getCopyStatusFromDB((int) copied, images));
        assertEquals(SpmC2P2Model.eImageState.TYPE_NONE, model.getCopyStatusFromDB((int) first, images));
        // With cutoff 250, copied is left out for its status and 3.jpg for being taken at 300,
        // which leaves only first.
        assertEquals(Arrays.asList((int) first), model.getNonCopiedBeforeDate(_cr, 250, images));

        // Sync runs once with the row present and again after it is deleted; the second run drops
        // the status of the vanished id.
        model.syncDatabaseEntries(_cr, images);
        _cr.delete(ContentUris.withAppendedId(IMAGES, copied), null, null);
        model.syncDatabaseEntries(_cr, images);

        assertEquals(SpmC2P2Model.eImageState.TYPE_NONE, model.getCopyStatusFromDB((int) copied, images));
    }
}
