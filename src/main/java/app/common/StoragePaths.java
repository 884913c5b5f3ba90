/*
 * Builds the app's directory layout once, when the class is first loaded, and creates each
 * directory named in createAllDirs on disk. Almost every path hangs off rootPath, which is the
 * external files directory or, when external storage is not mounted, the internal files directory;
 * appCachePath and the gift-resource directory sit under the system cache directory instead. Most
 * getters return the precomputed strings, and delete removes a file or a whole directory tree.
 */
package app.common;

import android.os.Environment;

import app.base.AppContextHolder;

import java.io.File;

public final class StoragePaths {
    /**
     * Static fields are initialized in textual order and each builder reads earlier fields through
     * their getters, so a field must stay below the ones it uses: splashDir and inkehofDir need
     * newImageDir, resourceDir and videoDir need baseDir. A field read before its initializer has
     * run is still null, and string concatenation would put the text "null" into the path.
     */
    public static final String rootPath = buildRootPath();
    /**
     * Sits under the system cache directory rather than rootPath; its last segment is the app data
     * directory name followed by ".cache".
     */
    public static final String appCachePath = buildAppCachePath();
    public static final String cacheDir = buildCacheDir();
    public static final String newImageDir = buildNewImageDir();
    public static final String gifDir = buildGifDir();
    public static final String accompDir = buildAccompDir();
    public static final String lyricDir = buildLyricDir();
    public static final String liveRecordDir = buildLiveRecordDir();
    public static final String rootDir = buildRootDir();
    public static final String userDir = buildUserDir();
    public static final String apkDir = buildApkDir();
    public static final String audioDir = buildAudioDir();
    public static final String logDir = buildLogDir();
    public static final String splashDir = buildSplashDir();
    public static final String inkehofDir = buildInkehofDir();
    public static final String videoDataDir = buildVideoDataDir();
    public static final String phoneInfoDir = buildPhoneInfoDir();
    public static final String shortVideoDir = buildShortVideoDir();
    /**
     * Built the same way as rootDir and dataBaseDir, so the three name the same directory;
     * resourceDir, videoDir and the music, video-edit and effects directories hang off it.
     */
    public static final String baseDir = buildBaseDir();
    public static final String resourceDir = buildResourceDir();
    public static final String videoDir = buildVideoDir();
    /**
     * These blank finals are assigned in the static block below, after every field they depend on
     * has been set.
     */
    public static final String musicDir;
    public static final String videoEditDir;
    public static final String effectsDir;
    public static final String giftResourceDir;
    public static final String v2ResourceDownDir;
    public static final String loveVideoCutDir;
    public static final String dataBaseDir;
    public static final String accompV2Dir;
    public static final String skillDir;
    public static final String launchVideoDir;
    public static final String skinDir;
    public static final String recorderLogDir;
    public static final String zegoLogDir;

    // initialization order matters: later paths are built from earlier ones
    static {
        buildVideoFollowDir();
        musicDir = buildMusicDir();
        videoEditDir = buildVideoEditDir();
        effectsDir = buildEffectsDir();
        giftResourceDir = buildGiftResourceDir();
        v2ResourceDownDir = buildV2ResourceDownDir();
        loveVideoCutDir = buildLoveVideoCutDir();
        dataBaseDir = buildDataBaseDir();
        accompV2Dir = buildAccompV2Dir();
        skillDir = buildSkillDir();
        launchVideoDir = buildLaunchVideoDir();
        skinDir = buildSkinDir();
        buildVoiceDir();
        recorderLogDir = buildRecorderLogDir();
        zegoLogDir = buildZegoLogDir();
        // Runs last so that every path field is already set when the directories are created.
        createAllDirs();
    }

    /**
     * "mounted" is the value of Environment.MEDIA_MOUNTED; when storage is not mounted or
     * getExternalFilesDir returns null, the internal files directory is used.
     */
    public static String getExternalFilesPath() {
        if ("mounted".equals(Environment.getExternalStorageState())) {
            File externalFilesDir = AppContextHolder.getContext().getExternalFilesDir(null);
            if (externalFilesDir != null) {
                return externalFilesDir.getAbsolutePath();
            }
        }
        return getInternalFilesDir();
    }

    public static String getDataBaseDir() {
        return dataBaseDir;
    }

    public static String getShortVideoDir() {
        return shortVideoDir;
    }

    public static String getSkillDir() {
        return skillDir;
    }

    public static String getSkinDir() {
        return skinDir;
    }

    public static String getSplashDir() {
        return splashDir;
    }

    public static String getUserDir() {
        return userDir;
    }

    public static String getV2ResourceDownDir() {
        return v2ResourceDownDir;
    }

    public static String getVideoDir() {
        return videoDir;
    }

    public static String getVideoDataDir() {
        return videoDataDir;
    }

    public static String getVideoEditDir() {
        return videoEditDir;
    }

    public static String getBaseDir() {
        return baseDir;
    }

    public static String getZegoLogDir() {
        return zegoLogDir;
    }

    public static String getRootPath() {
        return rootPath;
    }

    public static String getRootDir() {
        return rootDir;
    }

    public static String getGifDir() {
        return gifDir;
    }

    /**
     * Unlike the cached fields, this and the other context-based getters ask the context again on
     * each call.
     */
    public static String getSystemCacheDir() {
        return AppContextHolder.getContext().getCacheDir().getAbsolutePath();
    }

    public static String getNewImageDir() {
        return newImageDir;
    }

    public static String getAccompDir() {
        return accompDir;
    }

    public static String getCacheDir2() {
        return cacheDir;
    }

    public static String getGiftResourceDir() {
        return giftResourceDir;
    }

    public static String getLyricDir() {
        return lyricDir;
    }

    public static String getInternalFilesDir() {
        return AppContextHolder.getContext().getFilesDir().getAbsolutePath();
    }

    public static String getLaunchVideoDir() {
        return launchVideoDir;
    }

    public static String getInkehofDir() {
        return inkehofDir;
    }

    public static String getMusicDir() {
        return musicDir;
    }

    public static String getAudioDir() {
        return audioDir;
    }

    public static String getAppDataDir() {
        return AppContextHolder.getAppDataDir();
    }

    public static String getResourceDir() {
        return resourceDir;
    }

    public static String getLiveRecordDir() {
        return liveRecordDir;
    }

    public static String getAppCachePath() {
        return appCachePath;
    }


    public static String getAccompV2Dir() {
        return accompV2Dir;
    }

    public static String getLoveVideoCutDir() {
        return loveVideoCutDir;
    }

    public static String getApkDir() {
        return apkDir;
    }

    public static String getRecorderLogDir() {
        return recorderLogDir;
    }

    public static String getLogDir() {
        return logDir;
    }

    public static String getPhoneInfoDir() {
        return phoneInfoDir;
    }


    public static String buildEffectsDir() {
        return getBaseDir() + "effects" + File.separator;
    }

    public static String buildVideoFollowDir() {
        return getBaseDir() + "video" + File.separator + "follow" + File.separator;
    }

    public static String getEffectsDir() {
        return effectsDir;
    }

    public static String buildAudioDir() {
        return getRootPath() + ".audio" + File.separator;
    }

    public static String buildAppCachePath() {
        // With a system cache directory "/c" and an app data directory "d", this gives
        // "/c/d.cache/".
        return getSystemCacheDir() + File.separator + (getAppDataDir() + "." + "cache") + File.separator;
    }

    /**
     * Placed under appCachePath, so it lives in cache storage that the system may clear when space
     * is low.
     */
    public static String buildGiftResourceDir() {
        return getAppCachePath() + "giftResource" + File.separator;
    }

    public static String buildResourceDir() {
        return getBaseDir() + "resource" + File.separator;
    }

    public static String buildLiveRecordDir() {
        return getRootPath() + "liverecord" + File.separator;
    }

    public static String buildAccompV2Dir() {
        return getRootPath() + "accomp_v2" + File.separator;
    }


    public static String buildAccompDir() {
        return getRootPath() + "accomp" + File.separator;
    }

    public static String buildLaunchVideoDir() {
        return getRootPath() + "launchVideo" + File.separator;
    }

    public static String buildInkehofDir() {
        return getNewImageDir() + "inkehof" + File.separator;
    }

    public static String buildCacheDir() {
        return getRootPath() + "cache" + File.separator;
    }

    public static String buildBaseDir() {
        // An empty name plus a separator: the result is rootPath followed by one more separator.
        return getRootPath() + "" + File.separator;
    }

    public static String buildSkillDir() {
        return getNewImageDir() + "skill" + File.separator;
    }

    public static String buildMusicDir() {
        return getBaseDir() + "music" + File.separator;
    }

    public static String buildNewImageDir() {
        return getRootPath() + ".newImage" + File.separator;
    }

    public static String buildDataBaseDir() {
        return getRootPath() + "" + File.separator;
    }

    public static String buildVideoDir() {
        return getBaseDir() + "video" + File.separator;
    }

    public static String buildVoiceDir() {
        return getBaseDir() + "voice" + File.separator;
    }

    public static String buildSplashDir() {
        return getNewImageDir() + "splash" + File.separator;
    }

    public static String buildUserDir() {
        // Unlike the other paths, this one has no trailing separator, so a caller must add one
        // before appending a file name.
        return getRootPath() + "user";
    }

    public static String buildZegoLogDir() {
        return getRootPath() + "zegolog" + File.separator;
    }

    public static String buildRootDir() {
        return getRootPath() + "" + File.separator;
    }

    public static String buildApkDir() {
        return getRootPath() + "apk" + File.separator;
    }

    public static String buildLogDir() {
        return getRootPath() + "log" + File.separator;
    }

    public static String buildGifDir() {
        return getRootPath() + ".gif" + File.separator;
    }

    public static String buildShortVideoDir() {
        return getRootPath() + "shortVideo" + File.separator;
    }

    public static String buildSkinDir() {
        return getRootPath() + "skin" + File.separator;
    }

    public static String buildV2ResourceDownDir() {
        return getRootPath() + "V2ResourceDown" + File.separator;
    }

    public static String buildLoveVideoCutDir() {
        return getRootPath() + "lovalvideocut" + File.separator;
    }

    public static String buildLyricDir() {
        return getRootPath() + "lyric" + File.separator;
    }

    public static String buildPhoneInfoDir() {
        return getRootPath() + "phoneinfo" + File.separator;
    }

    public static String buildRecorderLogDir() {
        return getRootPath() + "recorder_log" + File.separator;
    }

    public static String buildVideoDataDir() {
        return getRootPath() + "videodata" + File.separator;
    }

    public static String buildVideoEditDir() {
        return getBaseDir() + "videoedit" + File.separator;
    }


    public static String buildRootPath() {
        // Appends two separators to the base directory, so "/files" becomes "/files//" and
        // children look like "/files//log/"; java.io.File collapses the repeated separators when
        // these paths are opened or created.
        return getExternalFilesPath() + File.separator + File.separator;
    }

    /**
     * mkdirs also creates missing parents; its result is not checked, so a failure here only shows
     * up at a later write.
     */
    public static void createDirIfMissing(String path) {
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
    }

    /**
     * Order does not matter for creation since mkdirs builds parents, but this runs during class
     * initialization, so the thread that first touches StoragePaths does all of this disk work.
     */
    public static void createAllDirs() {
        createDirIfMissing(getRootPath());
        createDirIfMissing(getAppCachePath());
        createDirIfMissing(getCacheDir2());
        createDirIfMissing(getNewImageDir());
        createDirIfMissing(getGifDir());
        createDirIfMissing(getAccompDir());
        createDirIfMissing(getLyricDir());
        createDirIfMissing(getLiveRecordDir());
        createDirIfMissing(getRootDir());
        createDirIfMissing(getUserDir());
        createDirIfMissing(getApkDir());
        createDirIfMissing(getAudioDir());
        createDirIfMissing(getLogDir());
        createDirIfMissing(getSplashDir());
        createDirIfMissing(getInkehofDir());
        createDirIfMissing(getVideoDataDir());
        createDirIfMissing(getPhoneInfoDir());
        createDirIfMissing(getShortVideoDir());
        createDirIfMissing(getBaseDir());
        createDirIfMissing(getResourceDir());
        createDirIfMissing(getVideoDir());
        createDirIfMissing(getMusicDir());
        createDirIfMissing(getVideoEditDir());
        createDirIfMissing(getEffectsDir());
        createDirIfMissing(getGiftResourceDir());
        createDirIfMissing(getV2ResourceDownDir());
        createDirIfMissing(getLoveVideoCutDir());
        createDirIfMissing(getDataBaseDir());
        createDirIfMissing(getAccompV2Dir());
        createDirIfMissing(getSkillDir());
        createDirIfMissing(getLaunchVideoDir());
        createDirIfMissing(getSkinDir());
        createDirIfMissing(getRecorderLogDir());
        createDirIfMissing(getZegoLogDir());
    }

    /**
     * A null or blank path, or any exception during deletion, returns false.
     */
    public static boolean delete(String path) {
        if (path == null || path.trim().length() == 0) {
            return false;
        }
        try {
            return delete(new File(path));
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Deletes depth-first: plain files directly, subdirectories through the String overload, then
     * the directory itself. The returned value reflects only the delete of the given path, so a
     * child that could not be removed shows up as false for its non-empty parent. A path that does
     * not exist returns false.
     */
    public static boolean delete(File file) {
        if (file == null) {
            return false;
        }
        boolean result = false;
        if (!file.exists()) {
            // file does not exist
        } else if (file.isFile()) {
            // when file is file
            result = file.delete();
        } else if (file.isDirectory()) {
            // when file is directory
            File filelist[] = file.listFiles();
            // Entries that are neither a file nor a directory are left in place, which also keeps
            // the parent from being deleted.
            for (File subFile : filelist) {
                if (subFile.isFile()) {
                    subFile.delete();
                } else if (subFile.isDirectory()) {
                    delete(subFile.getAbsolutePath());
                }
            }

            result = file.delete();
        }

        return result;
    }

}
