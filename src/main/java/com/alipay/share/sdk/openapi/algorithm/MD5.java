/*
 * MD5 helpers that return digests as lowercase hex or raw bytes, for byte arrays, whole files or a
 * byte range of a file. The path and File overloads check that the file exists, open a stream and
 * delegate to the two stream hashers, closing the stream themselves; the stream hashers read in
 * chunks of the given buffer size. Failures never throw: the hex methods return null, except
 * getMessageDigest, which returns an empty string, and getRawDigest returns null.
 */
package com.alipay.share.sdk.openapi.algorithm;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.MessageDigest;

/**
 * 
 *		md5 算法工具类
 *
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":android-phone-mobilecommon-share")
public class MD5 {
	
    public static String getMessageDigest(byte[] buffer) {
    	
	     char hexDigits[]={'0','1','2','3','4','5','6','7','8','9','a','b','c','d','e','f'};       
	     String result = "";
	     
	     try{	    	
	         MessageDigest md = MessageDigest.getInstance("MD5");
	         md.update(buffer);
	         byte[] bytes = md.digest();
	         int len = bytes.length;
	         char chars[] = new char[len * 2];
	         int k = 0;
	         for(int i = 0; i < len; i++){
	        	byte b = bytes[i];
	        	 
	        	// The byte is sign-extended to int, but >>> 4 followed by & 0xf still yields its
	        	// high nibble: (byte)0xAB becomes 0xFFFFFFAB, shifts to 0x0FFFFFFA and masks to
	        	// 0xa.
	        	chars[k++] = hexDigits[b >>> 4 & 0xf];
	        	chars[k++] = hexDigits[b & 0xf];
	         }
	         result = new String(chars);   
	     }catch(Exception e){        	
	     }        
	     return result;    	
    }    
    
    public static byte[] getRawDigest(byte[] buffer) {
    	
	     byte digest[] = null;
	     
	     try{	    	
	         MessageDigest md = MessageDigest.getInstance("MD5");
	         md.update(buffer);
	         digest = md.digest();
	     }catch(Exception e){        	
	     }        
	     return digest;    	
    }
    
    /**
     * 计算文件MD5值
     * @param fis 是一个已经打开的文件流
     * @param bufferSize 计算时使用缓冲区大小
     * @param offset 开始位置
     * @param size 要计算的长度
     * @return 计算失败，返回null
     */
    public static String getMD5(FileInputStream fis, int bufferSize, int offset, int size) {
    	
    	String szMD5 = null;
    	try{
    		
    		// These are the preconditions; if skip reports fewer bytes than offset, nothing is
    		// hashed and null is returned.
    		if((null != fis) && (bufferSize > 0) && (offset >= 0) && (size > 0) && (fis.skip(offset) >= offset)){
    			
    			MessageDigest digest = MessageDigest.getInstance("MD5"); 

       			StringBuilder sb = new StringBuilder(32);
       			byte[] buffer = new byte[bufferSize];
       			int bytesLen = 0, totalLen = 0;
       			// A chunk is read before totalLen is checked, so one extra read happens once size
       			// is reached; if the file ends first, the digest covers only the bytes up to end
       			// of file.
       			while (((bytesLen = fis.read(buffer)) != -1) && (totalLen < size)) {
       				if(totalLen + bytesLen <= size){
       					digest.update(buffer, 0, bytesLen);
           				totalLen += bytesLen;	
       				}else{//已经存在的长度+本次要读取的长度>要求计算的长度。
       					// Only the part of this chunk that fits is hashed: with size 250, totalLen
       					// 200 and 100 bytes read, 50 are used.
       					digest.update(buffer, 0, size - totalLen);
       					totalLen = size;
       				}
   				}
       			byte[] md5Bytes = digest.digest();
       			for (int i = 0; i < md5Bytes.length; i++)	
       			{
       				// Adding 256 forces three hex digits, so substring(1) keeps a zero-padded
       				// pair: byte 0x05 gives 261, "105", "05"; byte -1 masks to 255, giving 511,
       				// "1ff", "ff".
       				sb.append(Integer.toString(((int) md5Bytes[i] & 0x00FF) + 256, 16).substring(1));
       			}
       			szMD5 = sb.toString();
       			//O3(16进制，小写)
    		}  		
    	}catch(Exception e){
    		//passing
    	}
		return szMD5;
    }
    
    /**
     * 计算FileInputStream文件的全量MD5值。
     * @param fis
     * @param bufferSize
     * @return 计算失败，返回null
     */
    public static String getMD5(FileInputStream fis, int bufferSize) {
    	
    	String szMD5 = null;
    	try{
    		
    		if((null != fis) && (bufferSize > 0)){
    			
    			MessageDigest digest = MessageDigest.getInstance("MD5"); 

       			StringBuilder sb = new StringBuilder(32);
       			byte[] buffer = new byte[bufferSize];
       			int bytesLen = 0;
       		
       			// Reads to end of stream from the stream's current position, so bytes the caller
       			// already consumed are not hashed.
       			while ((bytesLen = fis.read(buffer)) != -1) {
       				digest.update(buffer, 0, bytesLen);
       				
   				}
       			byte[] md5Bytes = digest.digest();
       			for (int i = 0; i < md5Bytes.length; i++)	
       			{
       				sb.append(Integer.toString(((int) md5Bytes[i] & 0x00FF) + 256, 16).substring(1));
       			}
       			szMD5 = sb.toString();
       			//O3(16进制，小写)
    		}  		
    	}catch(Exception e){
    		//passing
    	}
		return szMD5;
    }
    
    /**
     * 计算整个文件的MD5值。
     * @param szPath
     * @return 计算失败，返回null
     */
    public static String getMD5(String szPath){
    	if((null != szPath)){
	    	File file = new File(szPath);
	    	if(file.exists()){
	    		return getMD5(file, 100 * 1024);
	    	}
    	}
		return null;
    }
    
    public static String getMD5(File fl){
    	return getMD5(fl, 100 * 1024);
    }
    
    /**
     * 计算整个文件的MD5值。
     * @param fl, File 对象
     * @param bufferSize 缓冲区大小
     * @return 计算失败，返回null
     */
    public static String getMD5(File fl, int bufferSize){
    	String szMD5 = null;
    	if((null != fl) && (bufferSize > 0) && fl.exists()){
	    		FileInputStream fis = null;
	    		try {
	    			fis = new FileInputStream(fl);
	    			long originLen = fl.length();
	    			// 缓冲区不超过文件长度，空文件仍使用原缓冲区大小
	    			final int calculateSize = (int) ((bufferSize <= originLen || originLen <= 0) ? bufferSize : originLen);
					szMD5 = getMD5(fis, calculateSize);
					fis.close();
					// Clearing fis after a successful close stops the finally block from closing
					// it again.
					fis = null;
				} catch (Exception e) {
					szMD5 = null;
				}finally{
			       	if (fis != null) {
			       		try{
			       			fis.close();
			       		}catch(IOException ioe){
			       			
			       		}
			       	}
		    	}
    	}
		return szMD5;
    }
    
    /**
     * 计算部分文件 MD5 值
     * @param szPath
     * @param start 起始位置(全局便宜)
     * @param size 计算md5所需要的长度(字节)
     * @return 计算失败，返回null。
     */
    public static String getMD5(String szPath, int start, int size){
    	if((null != szPath)){
	    	File file = new File(szPath);
	    	if(file.exists()){
	    		return getMD5(file, start, size);
	    	}
    	}
		return null;
    }
    
    public static String getMD5(File fl, int start, int size){
    	String szMD5 = null;
    	if((null != fl) && fl.exists() && (start >= 0) && (size > 0)){
	    		FileInputStream fis = null;
	    		try {
	    			fis = new FileInputStream(fl);
	    			
					// Ranged hashing always uses a 100 KB buffer; start and size were already
					// checked to be non-negative and positive.
					szMD5 = getMD5(fis, 100*1024, start, size);
					fis.close();
					fis = null;
				} catch (Exception e) {
					szMD5 = null;
				}finally{
			       	if (fis != null) {
			       		try{
			       			fis.close();
			       		}catch(IOException ioe){
			       			
			       		}
			       	}
		    	}
    	}
		return szMD5;
    }
}
