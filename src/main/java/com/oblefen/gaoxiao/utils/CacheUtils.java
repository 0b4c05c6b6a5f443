/*
 * Reports and clears Fresco's image cache and turns a byte count into readable text. Both cache
 * methods go through Fresco's singletons, so Fresco must be initialized before either is called.
 */
package com.oblefen.gaoxiao.utils;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipeline;

import java.math.BigDecimal;

public class CacheUtils {

  public static long getCacheSize() {
    // 先将主磁盘缓存裁剪到最小，再读取其大小
    Fresco.getImagePipelineFactory().getMainFileCache().trimToMinimum();
    long cacheSize = Fresco.getImagePipelineFactory().getMainFileCache().getSize();
    DebugUtils.e("Fresco的缓存大小:" + cacheSize);
    return cacheSize;
  }

  /**
   * 清除图片缓存
   */
  public static void clearCache() {
    ImagePipeline imagePipeline = Fresco.getImagePipeline();
    imagePipeline.clearCaches();
  }

  public static String bytes2kb(long bytes) {
    BigDecimal filesize = new BigDecimal(bytes);
    BigDecimal megabyte = new BigDecimal(1024 * 1024);
    // Rounds away from zero at two decimals, so 1,050,000 bytes gives 1.01 rather than 1.00.
    float returnValue = filesize.divide(megabyte, 2, BigDecimal.ROUND_UP).floatValue();
    String returnString;
    // The test is strictly greater than 1, so exactly 1,048,576 bytes falls through and reads
    // "1024.0KB", while 1,572,864 bytes reads "1.5MB".
    if (returnValue > 1) {
      returnString = (returnValue + "MB");
    } else {
      BigDecimal kilobyte = new BigDecimal(1024);
      returnValue = filesize.divide(kilobyte, 2, BigDecimal.ROUND_UP).floatValue();
      returnString = (returnValue + "KB");
    }
    return returnString;
  }
}
