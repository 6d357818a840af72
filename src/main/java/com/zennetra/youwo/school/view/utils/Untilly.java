/*
 * Bundles three independent helpers: scaling a bitmap to a square, reading a whole file into
 * memory, and writing bytes to a file under a directory. The two file helpers catch exceptions and
 * report failure only through a null result or false.
 */
package com.zennetra.youwo.school.view.utils;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class Untilly {

    public static Bitmap zoomBitmap(Bitmap icon,int h) {  
        Matrix m = new Matrix(); 
        
        // Each axis is scaled on its own to 2*h pixels, so the aspect ratio is not kept: a 100x50
        // icon with h = 40 gives sx 0.8, sy 1.6 and an 80x80 result.
        float sx = (float) ( h*2 ) / icon.getWidth();
        float sy = (float) ( h*2 ) / icon.getHeight();
        m.setScale(sx, sy);  
        return Bitmap.createBitmap(icon, 0, 0, icon.getWidth(), icon.getHeight(), m, false);  
	} 
    
    
    /**
     * 无参有一个文件路径参数，读取文件返回byte数组
     * 
     * @param String
     *            srcFileName
     * @return byte[] 数组对应的是文件的字节流
     */
    public static byte[] readFile(String srcFileName) {
        byte[] buf = null;
        ByteArrayOutputStream bout = null;
        FileInputStream in = null;
        try {
            in = new FileInputStream(srcFileName);
            byte[] b = new byte[8192];
            bout = new ByteArrayOutputStream();
            int n;
            // read returns -1 at end of file, and only the n bytes filled in each 8192-byte chunk
            // are copied.
            while ((n = in.read(b)) != -1) {
                bout.write(b, 0, n);
            }
            buf = bout.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if(in!=null){
                    in.close();
                }
                if(bout!=null){
                    bout.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // The result is null when opening or reading fails.
        return buf;
    }
    
    /**
     * 将字节流存入对应的文件中
     * 
     * @param byte[] 字节流
     * @param String srcFileName 对应要保存文件名称
     * @param String saveFilePath 要保存文件的父目录路径
     * @return true 保存成功  false 保存失败
     */
    public static boolean writeToSdcard(byte[] b,String saveFilePath,String srcFileName){
        boolean status = false;
        FileOutputStream fos = null;
        try {
            File file = new File(saveFilePath);
            if(!file.exists()){
                file.mkdirs();
            }
            // The name is appended with no separator, so saveFilePath must end with one for the
            // file to land inside the created directory.
            file = new File(saveFilePath + srcFileName);
            if(file.exists()){
                file.delete();
            }
            fos = new FileOutputStream(file);
            fos.write(b);
            fos.flush();
            // The status becomes true only after both the write and the flush succeed.
            status = true;
        } catch (Exception e) {
            status = false;
        }finally{
            try {
                if(fos!=null){
                    fos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return status;
    }
	
}
