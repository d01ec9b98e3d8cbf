/*
 * Resolves and creates the app's storage folders: a root folder on external storage when it is
 * mounted, otherwise under the app's internal cache, with an image cache folder inside it. One
 * lazily created instance holds the two paths. The image methods recreate missing folders on every
 * call before building file paths, so saving and deleting still work if the folders were removed
 * after construction. The static helpers choose a general cache directory without using the
 * instance.
 */
package com.pelnetro.jihai.file;

import android.content.Context;
import android.os.Environment;

import com.pelnetro.jihai.JiHaiApplication;

import java.io.File;
import java.io.FileOutputStream;

/**
 * SDCard管理类
 */
public class SDCardManager {
	
	/**
	 * Created by the first getInstance call; the storage location chosen at that moment is kept
	 * for the life of the process.
	 */
	private static SDCardManager instance = null;
	
	private final String appDirName = "JiHai";
	
	private final String imageCacheDirName = "ImageCache";
	
	/**
	 * APP根目录
	 */
	private String rootDirPath = null;
	
	/**
	 * 图片缓存目录
	 */
	private String imageCacheDirPath = null;
	
	public SDCardManager(Context context){
		// 首先得到APP的根目录
		if ( isSdCardMounted()){
			// SD卡已经Mount，所以将根目录设置在SD卡上
			rootDirPath = Environment.getExternalStorageDirectory() + File.separator + appDirName;
		} else {
			// SD卡没有Mount，所以将根目录设置在APP的缓存目录下面
			rootDirPath = context.getCacheDir() + File.separator + appDirName;
		}
		// 如果根目录没有创建，则创建一个
		File rootFile = new File(rootDirPath);
		// mkdir creates only one level, so the root must exist before the image folder inside it
		// can be made; its boolean result is not checked.
		if ( !rootFile.exists()){
			rootFile.mkdir();
		}
		// 得到图片缓存目录，在根目录下面创建
		imageCacheDirPath = rootDirPath + File.separator + imageCacheDirName;
		// 如果图片目录没有创建，那么创建一个
		File imageCacheFile = new File(imageCacheDirPath);
		if ( !imageCacheFile.exists()){
			imageCacheFile.mkdir();
		}
	}
	
	public static SDCardManager getInstance(Context context){
		if (null == context) {
			context = JiHaiApplication.getAppContext();
		}

		if ( instance == null){
			// Only the first call's context is used; later calls return the existing instance
			// whatever context they pass.
			instance = new SDCardManager(context.getApplicationContext());
		}
		return instance;
	}
	
	public static SDCardManager getInstance(){
		return getInstance(JiHaiApplication.getAppContext());
	}
	
	/**
	 * 得到缓存的文件夹路径
	 */
	public static String getCachePath(Context context){
		File fileCache = getCacheDir();
		if (fileCache != null) {
			return fileCache.getPath();
		} else {
			return null;
		}
	}
	
	
	/**
	 * 作为缓存文件夹的时候调用
	 */
	public static File getCacheDir(){
		// Internal cache is chosen only when external storage is both unmounted and removable; in
		// every other case the external cache directory is returned, which Android may report as
		// null, and getCachePath then returns null too.
		if ( !isSdCardMounted() && Environment.isExternalStorageRemovable()){
			//如果SDKCard没有挂载，而且是可以移动的
			return JiHaiApplication.getAppContext().getCacheDir();
		} else {
			// sdcard已挂载，或者不可移动的时候
			return JiHaiApplication.getAppContext().getExternalCacheDir();
		}
	}
	
	/**
	 * 检查SDCard是否被挂载了，挂载后，就可以使用了
	 */
	public static boolean isSdCardMounted(){
		String state = Environment.getExternalStorageState();
		if ( state.equals(Environment.MEDIA_MOUNTED)){
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * 创建根目录
	 */
	private void createRootDir(){
		File rootFile = new File(rootDirPath);
		if ( !rootFile.exists()){
			rootFile.mkdir();
		}
	}
	
	/**
	 * 得到图片缓存目录
	 */
	public String getImageCachePath(){
		createRootDir();
		imageCacheDirPath = rootDirPath + File.separator + imageCacheDirName;
		File imageCacheFile = new File(imageCacheDirPath);
		if ( !imageCacheFile.exists()){
			imageCacheFile.mkdir();
		}
		return imageCacheDirPath;
	}
	
	// 得到图片缓存目录
	public File getImageCacheDir() {
		return new File(getImageCachePath());
	}
	
	/**
	 * 图片的完整路径
	 */
	public String getImagePath(String imageName){
		return getImageCachePath() + File.separator + imageName;
	}
	
	/**
	 * 保存图片，失败时返回null
	 */
	public File saveImage(String imageName , byte[] imageData){
		File file = null;
		try {
			// An existing file with the same name is deleted and recreated so the new bytes fully
			// replace it; any exception on the way is caught and makes the result null.
			String imgPath = getImageCachePath();
			file = new File(imgPath, imageName);
			if (file.exists()) {
				file.delete();
			}
			file.createNewFile();
			FileOutputStream fos = new FileOutputStream(file);
			try {
				fos.write(imageData);
				fos.flush();
			} finally {
				fos.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			file = null;
		}
		return file;
	}
	
	/**
	 * 删除图片缓存文件夹中的文件
	 * @param imageName
	 */
	public void deleteImage(String imageName){
		try {
			String imgPath = getImageCachePath();
			File file = new File(imgPath, imageName);
			if (file.exists()) {
				file.delete();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
