/*
 * Copies or compresses an image from a source path to a target path, and renames files so their
 * extension matches the decoded format. compressImage checks that the source exists, falling back
 * to a Glide-backed lookup through fetchCachedFile, and prepares the target directory. It then
 * copies the file as-is when it is small enough, is a JPEG, PNG or GIF, and is not rotated by
 * EXIF; otherwise it hands the cached file to ClosedLoopFinder.Compressor and copies that
 * intermediate result. isSupportedImage and readExifRotation supply the copy-or-compress decision,
 * while fixExtension stands alone.
 */
package com.soldelio.pocket.util;

import android.graphics.BitmapFactory;
import android.media.ExifInterface;

import com.soldelio.pocket.PocketHub;
import com.soldelio.pocket.common.log.FileUtils;

import java.io.File;
import java.io.IOException;

/**
 * 图片压缩类
 */
public final class ImageCompressor {

    /**
     * Resolves raw_path through the Glide chain on the app instance and returns the file it
     * yields; any exception along the way, including a null file reaching getAbsolutePath, is
     * printed and turned into a null return.
     */
    private static File fetchCachedFile(String raw_path) {
        File file = null;
        try {
            file = com.bumptech.glide.Glide
                    .b(PocketHub.getInstance())
                    .a(raw_path)
                    .a().get();
            final String absolutePath = file.getAbsolutePath();
            LogUtil.log("PicturesCompressor", "loadWithGlideCache:" + absolutePath);
        } catch (Exception e) {
            e.printStackTrace();
            file = null;
        }
        return file;
    }

    /**
     * 压缩图片
     */
    public static boolean compressImage(String source_image, String target_image
            , long quality, int max_width, int max_height, BitmapFactory.Options options) {
        boolean cached = false; // 源图片是否已经通过缓存加载

        // quality is compared against the file length, so it acts as a byte limit: with quality
        // 204800, a 150 KB unrotated JPEG is copied unchanged, while a 300 KB one, or any file
        // whose EXIF orientation maps to 90, 180 or 270, goes on to compression.
        File source_file = new File(source_image);
        if(!source_file.exists()) {
            // 源图片不存在，启动缓存加载
            if((source_file = fetchCachedFile(source_image)) == null)
                return false;
            // Records that source_file already came from fetchCachedFile, so the compression path
            // below does not resolve it a second time.
            cached = true;
        }

        File target_file = new File(target_image);

        // 确定目录存在
        final File target_dir = target_file.getParentFile();
        // Fails when the parent directory is missing and cannot be created; mkdirs also creates
        // any missing ancestors.
        if(!target_dir.exists() && !target_dir.mkdirs())
            return false;

        // 如果目标存在，清除目标
        if(target_file.exists()) {
            // An existing target is deleted before anything is written, so a later early return
            // leaves the old target gone.
            if(!target_file.delete())
                return false;
        }

        // 大小、格式与方向满足需求的，无需压缩，直接进行复制
        if(source_file.length() <= quality && isSupportedImage(source_file, options)
                && readExifRotation(source_file.getPath()) == 0)
            return FileUtils.copyFile(source_file, target_file);

        // Reached only when the source needs compression; a file found on disk is still passed
        // through fetchCachedFile by its absolute path, and a null from that lookup ends the
        // method with false.
        if (!cached) {
            // 通过 Glide 缓存获取源文件
            source_file = fetchCachedFile(source_file.getAbsolutePath());
            if (source_file == null) {
                return false; // 缓存不存在，图片不存在
            }
        }

        // 压缩到指定要求
        File result = ClosedLoopFinder.Compressor.compress(source_file, quality, max_width, max_height, options);
        if(result != null) {
            // Success is reported only when the copy succeeds and the intermediate file from the
            // compressor is also deleted; a failed delete makes the method return false even
            // though the target was written.
            if(FileUtils.copyFile(result, target_file)) {
                // 删除中间产物
                return result.delete();
            } else return false;
        } else {
            return false;
        }
    }

    /**
     * 判断资源是否为普通图片
     */
    private static boolean isSupportedImage(File f, BitmapFactory.Options options) {
        // Reads only the image header. A caller-supplied options object is reused and left with
        // inJustDecodeBounds set to true and its out fields filled. A file that cannot be decoded
        // leaves outMimeType null, which counts as unsupported.
        options = null == options ? new BitmapFactory.Options() : options;
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(f.getAbsolutePath(), options);

        String mime_type = options.outMimeType == null ? "" : options.outMimeType.toLowerCase();
        return mime_type.contains("jpeg") || mime_type.contains("png")
                || mime_type.contains("gif");
    }

    /**
     * 修正资源名称的格式
     * @param source 源图片文件
     * @return 已经修正处理得图片新文件路径
     */
    public static String fixExtension(String source) {
        // Without a dot the whole path becomes the prefix, and the decoded MIME type then
        // overrides the suffix for JPEG and PNG only. For example, photo.PNG that decodes as JPEG
        // becomes photo.jpg, and photo.GIF keeps its format but is renamed to photo.gif because
        // the suffix is lowercased.
        int last_index;
        String prefix, suffix = "jpg"; // 默认的后缀为 jpg
        try {
            last_index = source.lastIndexOf(".");
            if(last_index != -1) {
                suffix = source.substring(last_index + 1).toLowerCase();
                prefix = source.substring(0, last_index);
            } else {
                // Throwing here sends the no-dot case into the same fallback as any other failure
                // above: suffix jpg, with the whole source as the prefix.
                throw new Exception();
            }
        } catch (Exception e) {
            suffix = "jpg";
            prefix = source;
        }

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(source, options);

        String mime_type = options.outMimeType == null ? "" : options.outMimeType.toLowerCase();
        if(mime_type.contains("jpeg")) {
            suffix = "jpg";
        } else if(mime_type.contains("png")) {
            suffix = "png";
        }

        String target = String.format("%s.%s", prefix, suffix);

        // 如果源文件名称与目标文件名称不同，则执行重新名称处理
        if(!source.equals(target)) {
            // 未成功，则仍返回原始的文件名称
            if(!new File(source).renameTo(new File(target))) {
                // When renameTo fails the file keeps its old name, so the original path is
                // returned.
                target = source;
            }
        }
        return target;
    }


    /**
     * 获得图片文件的旋转角度
     */
    private static int readExifRotation(String path) {
        // Only the three pure rotation tags map to degrees; normal, mirrored and transposed
        // orientations, a missing tag and an unreadable file all give 0.
        int r_degree = 0;
        try {
            final int esf = new ExifInterface(path)
                    .getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

            switch (esf) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    r_degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    r_degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    r_degree = 270;
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return r_degree;
    }

}
