/*
 * Resolves locations on external storage and does basic file work there. The static getters build
 * app directories under the storage root, creating them when storage is mounted and returning null
 * otherwise. The instance methods append names to the root captured in the constructor.
 * writeToSDCard creates the directory, then copies an input stream into a new file.
 */
package com.lorletec.ywtx.hx.chat.utils;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

//处理手机的存储卡 
public class SDCard
{  
    /**
     * Ends with "/"; the names passed to instance methods are appended with no separator added.
     */
    private String PATH_SDCard;    
    
	public SDCard()
	{ 
	   PATH_SDCard  = Environment.getExternalStorageDirectory() + "/";//取得sdcard文件路径
	}
	
	public  String getSDCardPath()
	{
	   return PATH_SDCard;
	}
	
	public static String getPath(){
		// Unlike PATH_SDCard, this has no trailing separator.
		String strPath = "" + Environment.getExternalStorageDirectory();//取得sdcard文件路径
		return strPath;
	}
	 
    public static String getYouwoPath(){
    	String yowoPath = null;
        boolean sdCardExist = SDCard.isSdCardExist();//判断sd卡是否存在
        if(sdCardExist)
        {                              
        	// mkdirs also creates the missing parent directories; the returned path ends with a
        	// separator.
        	yowoPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "youwo_school" + File.separator;//获取应用目录
        	File file = new File(yowoPath);
        	if(!file.exists())
        	    file.mkdirs();
        }
        return yowoPath;
	}
	
    public static String getYouwoImgSavePath(){
    	String yowoPath = null;
    	boolean sdCardExist = SDCard.isSdCardExist();//判断sd卡是否存在
    	if(sdCardExist)
    	{
    		yowoPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "youwo_school" + File.separator + "image" + File.separator;//获取图片目录
    		File file = new File(yowoPath);
    		if(!file.exists())
    			file.mkdirs();
    	}
    	return yowoPath;
    }
    
    public static String getYouwoHeadSavePath(){
    	String yowoPath = null;
    	boolean sdCardExist = SDCard.isSdCardExist();//判断sd卡是否存在
    	if(sdCardExist)
    	{
    		// This path has no trailing separator, unlike the other two app directories.
    		yowoPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "youwo_school" + File.separator + "Images";//获取头像目录
    		File file = new File(yowoPath);
    		if(!file.exists())
    			file.mkdirs();
    	}
    	return yowoPath;
    }
    
	public static boolean isSdCardExist()//判断sd卡是否存在
	{   
		  return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);//判断sd卡是否存在
    }
	
	public File creatSDFile(String fileName)//创建文件
	{
		File file = new File(PATH_SDCard+fileName);
		return file;	
	}
	
	public void createSDDir(String dirName)//创建文件夹
	{
		File file = new File(PATH_SDCard + dirName);
		// mkdir creates only the last level, and its result is ignored.
		file.mkdir();
	}
	
	public boolean isDirExist(String dirName)//判断文件夹是否存在
	{
		File file = new File(PATH_SDCard +dirName);
		return file.exists();
	}
	
	public boolean isFileExist(String fileName)//判断文件是否存在
	{
		File file = new File(PATH_SDCard + fileName);	
		return file.exists();
	}
     
	public boolean deleteFile(String fileName)//删除sdcard上文件
	{
		// Returns true when the file doesn't exist; a SecurityException from the check or the
		// delete yields false.
		boolean bRet = true;
		try
		{
			File file = new File(PATH_SDCard + fileName);		
			if(file.exists())
			{
				SecurityManager sm = new SecurityManager();
				sm.checkDelete(PATH_SDCard + fileName);
			    bRet = file.delete();
			}
		}
		catch(SecurityException e)
		{
			e.printStackTrace();
			bRet = false;	   
		}
		return bRet;
	}	
	
	public boolean deletePathFileAll(String strPath)//判断sdcard上文件夹里是否有文件
	{
	
		boolean bret=false;
		// Returns true only when the directory exists and has at least one entry; nothing is
		// removed, and an empty name gives false.
		if(!strPath.equals("")&&isDirExist(strPath))//判断文件夹是否存在
		{
			File filePath = new File(PATH_SDCard + strPath);
			File[] files = filePath.listFiles();
			
		    if(files==null||files.length<=0)
		    {
		    	
			bret=false;
		    }
		    else
		    {
			bret=true;		    	
		    }
		 }
		 return bret; 
	}
	
    public File writeToSDCard (String path,String fileName,InputStream input)//在sdcard上写文件 
    {     
    	File file = null;
    	OutputStream output = null;
    	try
    	{
        	///创建文件
    		createSDDir(path);
    		// If the directory could not be created, opening the stream throws an IOException and
    		// the result is null. The input stream is left open for the caller, and data is copied
    		// in 4 KB chunks until read returns -1.
    		file = creatSDFile(path + "/" + fileName);
    		output = new FileOutputStream(file);
    		byte[] buffer = new byte[4 * 1024];     //缓冲区
	    	//将输入流以字节流的形式读到缓冲区
	    	int len = 0;
	    	while((len=input.read(buffer,0,buffer.length))!=-1)
	    		output.write(buffer, 0, len);
	    	output.flush();
    	}
    	catch(IOException e)//sdcard不存在或写入出错
    	{
    		e.printStackTrace();
    		file = null;
    	}
    	finally
    	{
    		try
			{
    			if(output!=null)//关闭输出流
    		    	   output.close();    
    		}
			catch (IOException e)
			{
				e.printStackTrace();
			}
    	}
    	// Returns null if creating the file or copying the stream failed.
    	return file;
    }
}
