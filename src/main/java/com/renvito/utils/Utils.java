package com.renvito.utils;

import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.IntBuffer;

public class Utils
{
	private static int[] uiaEncKey = { 0x00000000, 0x00000000, 0x00000000, 0x00000000 };

	//convert a string of hex-encoded bytes to a byte[]
	private static byte[] ToByteArray(String hex) 
	{
		int NumberChars = hex.length() / 2;
		byte[] bytes = new byte[NumberChars];
		for (int i = 0; i < NumberChars; i++) 
		{
			bytes[i] = Integer.valueOf(hex.substring(i * 2, i * 2 + 2), 16).byteValue();
		}
		return bytes;
	}

	//decrypts a block of two 32-bit values using the TEA algorithm
	private static void CYP_TeaDecrypt(long [] puiValue, int[] puiKey)
	{
		long y = puiValue[0] & 0xFFFFFFFFL;
		long z = puiValue[1] & 0xFFFFFFFFL;
		long a = IntToULong(puiKey[0]);
		long b = IntToULong(puiKey[1]);
		long c = IntToULong(puiKey[2]);
		long d = IntToULong(puiKey[3]);
		long n = 32; // number of CYPs steps

		long delta = 0x9E3779B9L;
		long sum = (delta << 5) & 0xFFFFFFFFL;

		while (n-- > 0)
		{
			z -= ((y << 4) + c ^ y + sum ^ (y >> 5) + d) & 0xFFFFFFFFL;
			z = z & 0xFFFFFFFFL;
			y -= ((z << 4) + a ^ z + sum ^ (z >> 5) + b) & 0xFFFFFFFFL;
			y = y & 0xFFFFFFFFL;
			sum -= delta;
			sum = sum & 0xFFFFFFFFL;
			puiValue[0] = y;
			puiValue[1] = z;
		}
	}

	private static long IntToULong(int intValue)
	{
		return 0xffffffffL & intValue;
	}

	//reads a little-endian 32-bit int from the buffer at the given position
	private static int ToUInt32(byte buf[], int pos)
	{
		ByteBuffer bb = ByteBuffer.wrap(buf, pos, 4);
		bb.order(ByteOrder.LITTLE_ENDIAN);
		return bb.getInt();
	}

	private static long ByteToULong(byte byteValue)
	{
		return (long)(byteValue & 0xff);
	}

	//  Reverses byte ordering
	private static void ReverseIntBytes(byte pBuf[],byte pBuf2[],int pos)
	{
		final int xintsize = 4;
		int iCount = pBuf.length / xintsize;
		int ii, jj;
		int posi = pos;

		for (ii = 0; ii < iCount; ii++)
		{
			for (jj = 0; jj < xintsize; jj++)
			{
				pBuf2[posi+xintsize-(jj) - 1] = pBuf[ii*xintsize+jj];
			}
			posi = posi + xintsize;
		}

	}

	public static String DecryptPassword(String passwordEncrypted)
	{
		if (passwordEncrypted == null || passwordEncrypted.length() == 0) return null;
		
		// the password is "E1:" followed by hex-encoded, TEA-encrypted UTF-16LE text
		if (passwordEncrypted.contains("E1:")) {
			byte encryptedBytes[] = ToByteArray(passwordEncrypted.substring(3));
			long l = encryptedBytes.length;
			if (l % 8 != 0) l += 8 - (l % 8);

			for (int i = 0; i < l; i += 8) // do blocks of 8 bytes (2 ints)
			{
				long [] puiValue = new long[2];
				// read each half of the block as a little endian 32-bit value
				for (int j = 0; j < 2; j++)
				{
					long longValue = (ByteToULong(encryptedBytes[i + (j*4)])) + (ByteToULong(encryptedBytes[i + (j*4) + 1]) << 8) +
										(ByteToULong(encryptedBytes[i + (j*4) + 2]) << 16) + (ByteToULong(encryptedBytes[i + (j*4) + 3]) << 24);
					puiValue[j] = longValue;
				}
				CYP_TeaDecrypt(puiValue, uiaEncKey);
				int[] iArray = new int[2];
				iArray[0] = (int)puiValue[0];
				iArray[1] = (int)puiValue[1];
				ByteBuffer byteBuffer = ByteBuffer.allocate(iArray.length * 4);        
				IntBuffer intBuffer = byteBuffer.asIntBuffer();
				intBuffer.put(iArray);
				byte[] array = byteBuffer.array();
				// write the decrypted block back in place as little endian
				ReverseIntBytes(array, encryptedBytes, i);
			}
			
			String decryptedString1 = "";
			try {
				decryptedString1 = new String(encryptedBytes, "UTF-16LE");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			if (null == decryptedString1) return null;
			String[] array = decryptedString1.split("\0");
			if (array.length == 0) return null;
			String decryptedString = array[0];
			Log.d("Slingbox", "Decrypted password");
			return decryptedString;
		} else {
			return null;
		}
	}
}
