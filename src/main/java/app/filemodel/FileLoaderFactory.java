/*
 * Decodes a File model into a File resource for Glide by returning a FileDataFetcher over it, and
 * handles accepts every file whatever the options.
 */
package app.filemodel;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;

import java.io.File;

public class FileLoaderFactory implements ResourceDecoder<File, File> {

  @Override
  public Resource<File> decode(File model,final int width, final int height, Options options) {

    return new FileDataFetcher(model);
  }

  @Override
  public boolean handles(File file, Options options) {
    return true;
  }


}
