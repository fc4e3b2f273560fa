package app.filemodel;

import com.bumptech.glide.load.ResourceDecoder;

import f1.e_2;

import h1.v_2;

import java.io.File;

/**
 * Accepts every File and ignores the requested size and options.
 */
public class FileLoaderFactory implements ResourceDecoder<File, File> {

  @Override
  public v_2<File> decode(File model,final int width, final int height, e_2 options) {

    return new FileDataFetcher(model);
  }

  @Override
  public boolean handles(File file, e_2 options) {
    return true;
  }


}
