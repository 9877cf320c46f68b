/*
 * Helpers for the feedback feature: file handling under the app's external FeedBack folder, a
 * persistent random user id, a reversible string encoding that pairs an AES ciphertext with its
 * generated key, JSON conversion between feedback items and arrays, and a toast factory that
 * patches the toast's internal handler on API 24 and 25. The methods are static and keep no state;
 * getUid combines getFeedbackDir, createFile, randomDigits, writeFile and readFile, while
 * encryptString and decryptString share one byte layout of inverted key text followed by inverted
 * ciphertext.
 */
package app.fonts;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Base64;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

import javax.crypto.Cipher;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.feedback.AesCipher;
import app.feedback.FeedbackItem;
import app.feedback.SafeToastHandler;

public final class FeedbackUtils
{

	/**
	 * Creates the folder with any missing parents, then an empty file inside it; existing ones are
	 * left untouched and IO errors are only logged.
	 */
	public static void createFile(String folder, String fileName) {
		try {
			File dir = new File(folder);
			if (!dir.exists()) {
				dir.mkdirs();
			}
			File file = new File(folder + "/" + fileName);
			if (!file.exists()) {
				file.createNewFile();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}

	}


	/**
	 * Appends /FeedBack to the app-specific external files directory; nothing is created here.
	 */
	public static String getFeedbackDir(Context context) {
		StringBuilder resultpath = new StringBuilder();
		resultpath.append(context.getExternalFilesDir(null));
		resultpath.append("/FeedBack");
		return resultpath.toString();
	}


	/**
	 * Expects the combined bytes from encryptString after its outer Base64 is removed: the first
	 * 24 bytes, bit-inverted and reversed, are the Base64 of the AES key text, and the remaining
	 * bytes, bit-inverted, are the Base64 ciphertext. Returns null when decryption fails; an input
	 * shorter than 24 bytes throws before the try.
	 */
	public static String decryptString(byte[] key) {
		byte[] aASs = new byte[24];
		for (int i = 0; i < 24; i++) {
			aASs[i] = (byte) (~(key[i]));
		}
		byte[] key1 = new byte[key.length - 24];
		for (int j = 0; j < key1.length; j++) {
			if (j + 24 >= key.length)
				break;
			key1[j] = (byte) (~(key[j + 24]));
		}
		String input = new String(key1);
		String password = new String(aASs);
		StringBuffer sb = new StringBuffer(password);
		String reversed = sb.reverse().toString();
		String astring = new String(Base64.decode(reversed, Base64.DEFAULT));
		try {

			AesCipher cipher = new AesCipher(astring);
			cipher.cipher.init(Cipher.DECRYPT_MODE, cipher.secretKey, cipher.ivSpec);
			byte[] result = Base64.decode(input,Base64.DEFAULT);
			byte[] decrypt = cipher.cipher.doFinal(result);
			String l = new String(decrypt, "UTF-8");
			return l;

		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Generates an 18-character alphanumeric key text, AES-encrypts the UTF-8 input with it, and
	 * returns Base64 of the inverted reversed key part followed by the inverted ciphertext.
	 * Returns null if encryption throws.
	 */
	public static String encryptString(String input) throws UnsupportedEncodingException {
		Random rnd = new SecureRandom();
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < 18; i++) {
			char rndChar = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789".charAt(rnd.nextInt(62));
			sb.append(rndChar);
		}
		String s = sb.toString();
		String l = "";
		try {
			AesCipher cipher = new AesCipher(s);
			cipher.cipher.init(Cipher.ENCRYPT_MODE, cipher.secretKey, cipher.ivSpec);
			byte[] bytes = cipher.cipher.doFinal(input.getBytes("UTF-8"));
			byte[] b = Base64.encode(bytes,Base64.DEFAULT);
			l = new String(b, "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}

		byte[] s1 = s.getBytes("UTF-8");
		// 18 key bytes encode to exactly 24 Base64 characters with no padding, the fixed prefix
		// length decryptString reads; the regex strips the line break that Base64.DEFAULT appends.
		String r = Base64.encodeToString(s1,Base64.DEFAULT).replaceAll("[\\s*\t\n\r]", "");
		StringBuffer sbr = new StringBuffer(r);
		String reverse = sbr.reverse().toString();

		byte[] rs = reverse.getBytes("UTF-8");
		int len = rs.length;
		byte[] ls = l.getBytes("UTF-8");
		byte[] resultBytes = new byte[ls.length + rs.length];  //包含混淆的“密钥”和“密文”
		for (int i = 0; i < ls.length + rs.length; i++) {
			if (i < rs.length) {
				resultBytes[i] = (byte) (~(rs[i])); //反转后的“密钥”在前
			} else {
				resultBytes[i] = (byte) (~(ls[i - rs.length]));  //“密文”紧跟在“密钥”后面
			}
		}
		return Base64.encodeToString(resultBytes,Base64.DEFAULT);  //编码最终结果
	}

	/**
	 * The first call stores 20 random digits in .uid.txt and returns them; later calls return the
	 * file's content, which is null if reading fails.
	 */
	public static String getUid(Context context){
		String uid;
		String dir = getFeedbackDir(context);
		if(!new File(getFeedbackDir(context),".uid.txt").exists()){
			createFile(dir, ".uid.txt");
			uid = randomDigits(20);
			if(!TextUtils.isEmpty(uid)){
				writeFile(uid, dir, ".uid.txt");
			}
		}else{
			uid = readFile(dir, ".uid.txt");
		}
		return uid;
	}

	/**
	 * Builds the string from digit independent draws of 0 to 9, so leading zeros are kept: a
	 * length of 3 may yield "047".
	 */
	public static String randomDigits(int digit) {
		ArrayList<String> list = new ArrayList<>();
		StringBuffer lsString = new StringBuffer("");
		for (int i = 0; i < digit; i++) {
			lsString.append((int) (Math.random() * 10));//当前lsString已包含生成的数字 要把他分离出来

		}
		String ds = lsString.toString();
		if(list.contains(ds)){
			randomDigits(digit);
			return "";
		}else {
			list.add(ds);
		}
		return ds;
	}

	/**
	 * Overwrites the file with val as UTF-8; failures are only logged, so callers cannot tell
	 * whether the write happened.
	 */
	public static void writeFile(String val, String path, String fileName) {
		OutputStreamWriter osw = null;
		BufferedWriter bw = null;
		try {
			File file = new File(path,fileName);
			osw = new OutputStreamWriter(new FileOutputStream(file), "utf-8");
			bw = new BufferedWriter(osw);
			bw.write(val);
			bw.flush();
			bw.close();
		} catch (IOException e) {
			e.printStackTrace();
			String s = ""+e;
		}
	}

	/**
	 * Joins all lines without separators, so a two-line file holding a and b reads as "ab";
	 * returns null when the file is missing or unreadable.
	 */
	public static String readFile(String path, String fileName) {
		String result = null;
		try {
			File file = new File(path,fileName);
			BufferedReader br = new BufferedReader(new FileReader(file));
			StringBuffer sb = new StringBuffer();

			String temp;
			while ((temp = br.readLine()) != null) {
				sb.append(temp);
			}
			result = sb.toString();
			br.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return result;
	}

	public static String getFeedbackFilePath(Context context,String fileName) {
		StringBuilder resultpath = new StringBuilder();
		resultpath.append(getFeedbackDir(context));
		resultpath.append("/"+fileName);
		return resultpath.toString();
	}

	/**
	 * Items that fail to serialise are skipped, so the array can be shorter than the list.
	 */
	public static JSONArray toJsonArray(List<FeedbackItem> list) {
		JSONObject jo = null;
		JSONArray retArray =  new JSONArray();
		for (int i=0; i<list.size(); i++) {
			jo = new JSONObject();
			try {
				jo.put("content", list.get(i).content);
				jo.put("time", list.get(i).time);
				jo.put("source", list.get(i).source);
				jo.put("read",list.get(i).read);
				retArray.put(jo);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return retArray;
	}

	/**
	 * On a JSON error the items parsed before it are returned rather than an empty list.
	 */
	public static List<FeedbackItem> parseMessages(String json){
		List<FeedbackItem> list = new ArrayList<>();
		try {
			JSONArray jsonArray = new JSONArray(json);
			for(int i = 0;i < jsonArray.length();i++) {
				JSONObject obj = jsonArray.getJSONObject(i);
				FeedbackItem item = new FeedbackItem();
				item.content = obj.getString("content");
				item.source = Integer.valueOf(obj.getString("source")).intValue();
				item.time = obj.getString("time");
				item.read = obj.getBoolean("read");
				list.add(item);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * Expects time as epoch milliseconds, keeps the raw value in timeMillis and a yyyy-MM-dd
	 * HH:mm:ss rendering in the device's default time zone in time; every item comes back unread.
	 */
	public static List<FeedbackItem> parseMessagesWithTime(String json){
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		List<FeedbackItem> list = new ArrayList<>();
		try {
			JSONArray jsonArray = new JSONArray(json);
			for(int i = 0;i < jsonArray.length();i++) {
				JSONObject obj = jsonArray.getJSONObject(i);
				FeedbackItem item = new FeedbackItem();
				item.content = obj.getString("content");
				item.source = Integer.valueOf(obj.getString("source")).intValue();

				String timeStr = obj.getString("time");
				long timeLong = Long.parseLong(timeStr);
				item.timeMillis = timeLong;

				item.time = simpleDateFormat.format(new Date(timeLong));
				String s = timeStr+": timeStr "+timeLong+": timeLong "+ new Date(timeLong)+": Date";

				item.read = false;
				list.add(item);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * On API 24 and 25 only, the toast's internal handler is reached by reflection and wrapped in
	 * SafeToastHandler; if a field is missing the plain toast is returned.
	 */
	public static Toast makeToast(Context context, CharSequence text, int duration) {
		Toast result = Toast.makeText(context, text,duration);
		if (android.os.Build.VERSION.SDK_INT == Build.VERSION_CODES.N
				|| android.os.Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1) {
			try {
				Field field = Toast.class.getDeclaredField("mTN");
				field.setAccessible(true);
				Object obj = field.get(result);
				field = obj.getClass().getDeclaredField("mHandler");
				field.setAccessible(true);
				field.set(obj, new SafeToastHandler((Handler) field.get(obj)));
			} catch (NoSuchFieldException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (Exception e){
			}
		}
		return result;
	}

}
