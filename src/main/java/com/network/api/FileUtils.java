/*
 * Static helpers for working with files: hex MD5 digests, size lookups, splitting paths and names,
 * wildcard search, creating, copying, gzip packing and unpacking, listing and deleting. No state
 * is shared between methods. The methods that open streams close them in finally blocks, and most
 * failures are printed to standard output and returned as false, null or a partial result rather
 * than thrown. The create, copy and gzip methods make the parent folder through createDirs or
 * mkdirs before opening any output. Wildcard search builds a regex in findFiles and hands it to
 * filePattern or the recursive filePatternAll, and the pattern-delete methods remove whatever
 * those return, while deleteDir and deleteAllFiles recurse into each other to empty a tree from
 * the leaves up.
 */
package com.network.api;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class FileUtils
{

    /**
     * Renders each byte as two lowercase hex digits, so the output is twice the array length, and
     * a null array gives an empty string. Masking with 0xFF turns negative bytes positive: byte -1
     * becomes 255, printed as "ff", while 10 gives "a" and is padded to "0a".
     */
    public static String byte2hex(byte[] b) throws Exception
    {
        String stmp = null;
        StringBuilder hs = new StringBuilder();
        for (int n = 0; b != null && n < b.length; n++)
        {
            stmp = Integer.toHexString(b[n] & 0xFF);
            if (stmp.length() == 1)
            {
                hs.append('0');
            }
            hs.append(stmp);
        }
        return hs.toString();
    }

    /**
     * Streams the file through an MD5 digest in chunks of up to 1024 bytes, so the whole file is
     * never held in memory, and returns the 32 hex characters from byte2hex. Returns null when
     * file is null or not a regular file, or when any read fails; the stream is closed in finally
     * either way.
     */
    public static String getFileMD5(File file)
    {
        String md5 = null;
        FileInputStream fis = null;
        try
        {
            if (file != null && file.isFile())
            {
                fis = new FileInputStream(file);
                MessageDigest md = MessageDigest.getInstance("MD5");
                byte[] buffer = new byte[1024];
                int len;
                // read returns -1 only at end of file, and the last chunk may hold fewer than 1024
                // bytes, so only len bytes are fed to the digest.
                while ((len = fis.read(buffer, 0, 1024)) != -1)
                {
                    md.update(buffer, 0, len);
                }
                md5 = byte2hex(md.digest());
            }
        }
        catch (Exception e)
        {
            System.out.println("{FileUtils} [getFileMD5] error : " + e);
        }
        finally
        {
            if (fis != null)
            {
                try
                {
                    fis.close();
                }
                catch (Exception e)
                {
                    System.out.println("{FileUtils} [getFileMD5] FileInputStream close error : " + e);
                }
            }
        }
        return md5;
    }

    /**
     * Gives 0 for a folder or a missing path instead of whatever File.length reports for them.
     */
    public static long getFileSize(File file)
    {
        return !file.isFile() ? 0 : file.length();
    }

    /**
     * Same result as the File overload but takes a path string; an empty path gives 0 through
     * pathIsExist.
     */
    public static long getFileSize(String filepath)
    {
        long filesize = 0;
        File file = new File(filepath);
        if (pathIsExist(filepath) && file.isFile())
        {
            filesize = file.length();
        }
        return filesize;
    }

    /**
     * Splits at the last forward slash, or at the last backslash only when no forward slash is
     * present, into {folder, name}, dropping the separator itself. "a/b/c.txt" gives {"a/b",
     * "c.txt"}, "c.txt" gives {"", "c.txt"}, and null or empty input gives null. A mixed path such
     * as a\b/c splits at the slash into {"a\b", "c"}.
     */
    public static String[] parseFilePathAndName(String filepathandname)
    {
        String[] parses = null;
        if (filepathandname != null && !"".equals(filepathandname))
        {
            parses = new String[2];
            int ips = filepathandname.lastIndexOf("/");
            if (ips == -1)
            {
                ips = filepathandname.lastIndexOf("\\");
            }
            if (ips == -1)
            {
                parses[0] = "";
                parses[1] = filepathandname;
                return parses;
            }
            parses[0] = filepathandname.substring(0, ips);
            parses[1] = filepathandname.substring(ips + 1);
        }
        return parses;
    }

    /**
     * Drops one leading slash, then splits at the last dot into {base, extension} without the dot.
     * "/dir/x.tar.gz" becomes {"dir/x.tar", "gz"}, "README" gives {"README", ""}, ".hidden" gives
     * {"", "hidden"}, and null or empty input gives null.
     */
    public static String[] parseFileName(String filename)
    {
        String[] parses = null;
        if (filename != null && !"".equals(filename))
        {
            if (filename.startsWith("/"))
            {
                filename = filename.substring(1);
            }
            parses = new String[2];
            int ips = filename.lastIndexOf(".");
            if (ips == -1)
            {
                parses[0] = filename;
                parses[1] = "";
            }
            else
            {
                parses[0] = filename.substring(0, ips);
                parses[1] = filename.substring(ips + 1);
            }
        }
        return parses;
    }

    /**
     * Returns files whose names match a wildcard pattern, either directly inside directory or,
     * when thorough is true, anywhere beneath it. A null pattern becomes "*" and matches every
     * name. Returns null when the directory path is null, empty or missing.
     */
    public static List<File> findFiles(String directory, String filepattern, boolean thorough)
    {
        List<File> list = null;
        if (!pathIsExist(directory))
        {
            return list;
        }
        File dir = new File(directory);
        String fpattern = filepattern == null ? "*" : filepattern;
        // Turn the wildcard pattern into a regular expression; the rest of the name is quoted
        fpattern = Pattern.quote(fpattern).replace("*", "\\E.*\\Q");
        // A question mark becomes ".?", so it matches zero or one character: "a?.txt" matches both
        // "a.txt" and "ab.txt".
        fpattern = fpattern.replace("?", "\\E.?\\Q");
        // Anchoring makes the whole name match. "*.log" becomes ^\Q\E.*\Q.log\E$, which matches
        // "app.log" but not "app.log.1".
        Pattern pattern = Pattern.compile("^" + fpattern + "$");
        list = thorough ? filePatternAll(dir, pattern) : filePattern(dir, pattern);
        return list;
    }

    /**
     * Checks only the direct children of directory and skips subfolders and anything else that is
     * not a regular file. Returns null if directory is null, missing, not a folder or cannot be
     * listed; otherwise it returns a list, which may be empty.
     */
    public static List<File> filePattern(File directory, Pattern pattern)
    {
        List<File> filelist = null;
        if (directory == null || !directory.exists() || !directory.isDirectory())
        {
            return filelist;
        }
        File[] files = directory.listFiles();
        if (files != null)
        {
            filelist = new ArrayList<>();
            for (File f : files)
            {
                if (!f.isFile())
                {
                    continue;
                }
                Matcher matcher = pattern.matcher(f.getName());
                if (matcher.matches())
                {
                    filelist.add(f);
                }
            }
        }
        return filelist;
    }

    /**
     * Walks the tree depth first. A regular file yields a one-element list if its name matches and
     * null otherwise, and a folder yields the merged results of its children. A folder that can be
     * listed gives an empty list rather than null when nothing matches. Links to folders are
     * followed, since isDirectory resolves links.
     */
    public static List<File> filePatternAll(File file, Pattern pattern)
    {
        List<File> filelist = null;
        if (file == null || !file.exists())
        {
            return filelist;
        }
        if (file.isFile())
        {
            Matcher matcher = pattern.matcher(file.getName());
            if (matcher.matches())
            {
                filelist = new ArrayList<>();
                filelist.add(file);
            }
        }
        else if (file.isDirectory())
        {
            File[] files = file.listFiles();
            if (files != null)
            {
                filelist = new ArrayList<>();
                List<File> fs;
                for (File f : files)
                {
                    fs = filePatternAll(f, pattern);
                    // An unmatched file, or an entry that is neither file nor folder, returns null
                    // and is skipped.
                    if (fs != null)
                    {
                        filelist.addAll(fs);
                    }
                }
            }
        }
        return filelist;
    }

    /**
     * Returns false for null or empty paths without asking the file system.
     */
    public static boolean pathIsExist(String filepath)
    {
        return filepath == null || "".equals(filepath) ? false : new File(filepath).exists();
    }

    /**
     * Ensures that the parent folder of filepath exists, taking everything before the last forward
     * slash; the final segment is treated as a file name and is not created. For "out/logs/a.txt"
     * it creates out/logs. Returns true if that folder already existed or mkdirs made it, and
     * false for null or empty input or on an exception. Only forward slashes count as separators
     * here.
     */
    public static boolean createDirs(String filepath)
    {
        boolean result = false;
        if (filepath == null || "".equals(filepath))
        {
            return result;
        }
        try
        {
            int spint = filepath.lastIndexOf("/");
            // A bare file name lies in the current directory.
            File path = new File(spint == -1 ? "." : filepath.substring(0, spint));
            result = path.exists() ? true : path.mkdirs();
        }
        catch (Exception e)
        {
            System.out.println("{FileUtils} [createDirs] error : " + e);
        }
        return result;
    }

    /**
     * Creates an empty file, making any missing parent folders first, and leaves an existing file
     * untouched. Returns true if something exists at the path afterwards, which also holds when a
     * folder already sits there. A parent is derived only when the slash is past the first
     * character, so "/a.txt" skips mkdirs.
     */
    public static boolean createFile(String filepath)
    {
        boolean result = false;
        if (filepath == null || "".equals(filepath))
        {
            return result;
        }
        try
        {
            int spint = filepath.lastIndexOf("/");
            if (spint > 0)
            {
                File path = new File(filepath.substring(0, spint));
                path.mkdirs();
            }
            File file = new File(filepath);
            if (!file.exists())
            {
                file.createNewFile();
            }
            result = file.exists();
        }
        catch (Exception e)
        {
            System.out.println("{FileUtils} [createFile] error : " + e);
        }
        return result;
    }

    /**
     * Takes the same steps as createFile, then, when content is non-null, writes it through
     * FileWriter in the platform default charset. A null content leaves an existing file as it
     * was. Any exception, including a failed write, sets the result to false.
     */
    public static boolean createFile(String filepath, String content)
    {
        boolean result = false;
        if (filepath == null || "".equals(filepath))
        {
            return result;
        }
        FileWriter writer = null;
        try
        {
            int spint = filepath.lastIndexOf("/");
            if (spint > 0)
            {
                File path = new File(filepath.substring(0, spint));
                path.mkdirs();
            }
            File file = new File(filepath);
            if (!file.exists())
            {
                file.createNewFile();
            }
            result = file.exists();
            if (content != null && result)
            {
                // FileWriter without the append flag truncates, so earlier contents are replaced
                // rather than extended.
                writer = new FileWriter(file);
                writer.write(content);
            }
        }
        catch (Exception e)
        {
            result = false;
            System.out.println("{FileUtils} [createFile] error : " + e);
        }
        finally
        {
            if (writer != null)
            {
                try
                {
                    writer.close();
                }
                catch (Exception e)
                {
                    System.out.println("{FileUtils} [createFile] FileWriter close error : " + e);
                }
            }
        }
        return result;
    }

    /**
     * Reads a regular file into an array sized from its length, using a single read call. Returns
     * null when the path is missing, is not a regular file, or reading throws.
     */
    public static byte[] getFileBytes(String filepath)
    {
        FileInputStream in = null;
        byte[] bytes = null;
        File src = new File(filepath);
        if (src.exists() && src.isFile())
        {
            try
            {
                in = new FileInputStream(src);
                bytes = new byte[(int) src.length()];
                in.read(bytes);
            }
            catch (Exception e)
            {
                bytes = null;
                System.out.println("{FileUtils} [getFileBytes] error : " + e);
            }
            finally
            {
                if (in != null)
                {
                    try
                    {
                        in.close();
                    }
                    catch (Exception e)
                    {
                        System.out.println("{FileUtils} [getFileBytes] FileInputStream close error : " + e);
                    }
                }
            }
        }
        return bytes;
    }

    /**
     * Copies a regular file byte for byte in 1024-byte chunks, first making the destination's
     * parent folder through createDirs. The destination is created or truncated. Returns false
     * without opening anything if the source is not a regular file or the folder cannot be made,
     * and false on any copy error.
     */
    public static boolean copyFile(String srcfilepath, String destfilepath)
    {
        boolean result = false;
        FileInputStream in = null;
        FileOutputStream out = null;
        File src = new File(srcfilepath);
        if (!src.exists() || !src.isFile() || !createDirs(destfilepath))
        {
            return result;
        }
        try
        {
            in = new FileInputStream(src);
            out = new FileOutputStream(destfilepath);
            byte[] buffer = new byte[1024];
            int n;
            // read reports how many bytes landed in buffer, and only that many are written, so a
            // short last chunk adds no stray bytes.
            while ((n = in.read(buffer)) != -1)
            {
                out.write(buffer, 0, n);
            }
            result = true;
        }
        catch (Exception e)
        {
            System.out.println("{FileUtils} [copyFile] error : " + e);
        }
        finally
        {
            // Each stream is closed in its own try, so a failure closing the input does not stop
            // the output from being closed.
            if (in != null)
            {
                try
                {
                    in.close();
                }
                catch (Exception e)
                {
                    System.out.println("{FileUtils} [copyFile] FileInputStream close error : " + e);
                }
            }
            if (out != null)
            {
                try
                {
                    out.close();
                }
                catch (Exception e)
                {
                    System.out.println("{FileUtils} [copyFile] FileOutputStream close error : " + e);
                }
            }
        }
        return result;
    }

    /**
     * Performs the same copy as the string overload, with the source given as a File; srcfile must
     * not be null.
     */
    public static boolean copyFile(File srcfile, String destfilepath)
    {
        boolean result = false;
        FileInputStream in = null;
        FileOutputStream out = null;
        if (!srcfile.exists() || !srcfile.isFile() || !createDirs(destfilepath))
        {
            return result;
        }
        try
        {
            in = new FileInputStream(srcfile);
            out = new FileOutputStream(destfilepath);
            byte[] buffer = new byte[1024];
            int n;
            while ((n = in.read(buffer)) != -1)
            {
                out.write(buffer, 0, n);
            }
            result = true;
        }
        catch (Exception e)
        {
            System.out.println("{FileUtils} [copyFile] error : " + e);
        }
        finally
        {
            if (in != null)
            {
                try
                {
                    in.close();
                }
                catch (Exception e)
                {
                    System.out.println("{FileUtils} [copyFile] FileInputStream close error : " + e);
                }
            }
            if (out != null)
            {
                try
                {
                    out.close();
                }
                catch (Exception e)
                {
                    System.out.println("{FileUtils} [copyFile] FileOutputStream close error : " + e);
                }
            }
        }
        return result;
    }

    /**
     * Unlike the other overloads, this one does not create the destination's folder. If that
     * folder is missing, FileOutputStream throws and the result is false.
     */
    public static boolean copyFile(File srcfile, File destfile)
    {
        boolean result = false;
        FileInputStream in = null;
        FileOutputStream out = null;
        if (!srcfile.exists() || !srcfile.isFile())
        {
            return result;
        }
        try
        {
            in = new FileInputStream(srcfile);
            out = new FileOutputStream(destfile);
            byte[] buffer = new byte[1024];
            int n;
            while ((n = in.read(buffer)) != -1)
            {
                out.write(buffer, 0, n);
            }
            result = true;
        }
        catch (Exception e)
        {
            System.out.println("{FileUtils} [copyFile] error : " + e);
        }
        finally
        {
            if (in != null)
            {
                try
                {
                    in.close();
                }
                catch (Exception e)
                {
                    System.out.println("{FileUtils} [copyFile] FileInputStream close error : " + e);
                }
            }
            if (out != null)
            {
                try
                {
                    out.close();
                }
                catch (Exception e)
                {
                    System.out.println("{FileUtils} [copyFile] FileOutputStream close error : " + e);
                }
            }
        }
        return result;
    }

    /**
     * Wraps the path in a File and delegates to the File overload.
     */
    public static boolean gzipFile(String srcfilepath, String gzipfilepath)
    {
        return gzipFile(new File(srcfilepath), gzipfilepath);
    }

    /**
     * Compresses a regular file into a gzip file at gzipfilepath, creating its parent folder
     * first. The path is used as given, so no ".gz" is appended. The result becomes true once all
     * input has been written to the gzip stream.
     */
    public static boolean gzipFile(File srcfile, String gzipfilepath)
    {
        boolean result = false;
        FileInputStream in = null;
        GZIPOutputStream gzipOut = null;
        if (!srcfile.exists() || !srcfile.isFile() || !createDirs(gzipfilepath))
        {
            return result;
        }
        try
        {
            in = new FileInputStream(srcfile);
            // The FileOutputStream is owned by gzipOut and is closed only through it.
            gzipOut = new GZIPOutputStream(new FileOutputStream(gzipfilepath));
            byte[] buffer = new byte[1024];
            int n;
            while ((n = in.read(buffer)) != -1)
            {
                gzipOut.write(buffer, 0, n);
            }
            result = true;
        }
        catch (Exception e)
        {
            System.out.println("{FileUtils} [gzipFile] error : " + e);
        }
        finally
        {
            if (in != null)
            {
                try
                {
                    in.close();
                }
                catch (Exception e)
                {
                    System.out.println("{FileUtils} [gzipFile] FileInputStream close error : " + e);
                }
            }
            // Closing the GZIPOutputStream finishes compression and writes the gzip trailer before
            // closing the inner file stream, so this close is what completes the output file.
            if (gzipOut != null)
            {
                try
                {
                    gzipOut.close();
                }
                catch (Exception e)
                {
                    System.out.println("{FileUtils} [gzipFile] GZIPOutputStream close error : " + e);
                }
            }
        }
        return result;
    }

    public static boolean unGzipFile(String gzipfilepath, String filepath)
    {
        // Wraps the path in a File and delegates to the File overload.
        return unGzipFile(new File(gzipfilepath), filepath);
    }

    /**
     * Decompresses gzipfile into filepath, creating the target's parent folder first. The source
     * name must end in ".gz", so "data.gzip" or "data.GZ" is rejected with false before anything
     * is opened. Corrupt or non-gzip input makes the constructor or a read throw, which gives
     * false.
     */
    public static boolean unGzipFile(File gzipfile, String filepath)
    {
        boolean result = false;
        GZIPInputStream gzipIn = null;
        FileOutputStream out = null;
        if (!gzipfile.exists() || !gzipfile.isFile() || !gzipfile.getName().endsWith(".gz") || !createDirs(filepath))
        {
            return result;
        }
        try
        {
            // GZIPInputStream reads the header in its constructor, so a bad header fails here,
            // before the output file is opened or truncated.
            gzipIn = new GZIPInputStream(new FileInputStream(gzipfile));
            out = new FileOutputStream(filepath);
            byte[] buffer = new byte[1024];
            int n;
            while ((n = gzipIn.read(buffer)) != -1)
            {
                out.write(buffer, 0, n);
            }
            result = true;
        }
        catch (Exception e)
        {
            System.out.println("{FileUtils} [unGzipFile] error : " + e);
        }
        finally
        {
            if (gzipIn != null)
            {
                try
                {
                    gzipIn.close();
                }
                catch (Exception e)
                {
                    System.out.println("{FileUtils} [unGzipFile] GZIPInputStream close error : " + e);
                }
            }
            if (out != null)
            {
                try
                {
                    out.close();
                }
                catch (Exception e)
                {
                    System.out.println("{FileUtils} [unGzipFile] FileOutputStream close error : " + e);
                }
            }
        }
        return result;
    }

    /**
     * Returns the names, not the paths, of every direct child, files and folders alike, in the
     * order listFiles gives. Returns null when the path is missing or is not a folder.
     */
    public static List<String> listAllFiles(String directory)
    {
        List<String> filelist = null;
        File dir = new File(directory);
        if (dir.exists() && dir.isDirectory())
        {
            filelist = new ArrayList<>();
            File[] files = dir.listFiles();
            for (File f : files)
            {
                filelist.add(f.getName());
            }
        }
        return filelist;
    }

    /**
     * Works like listAllFiles but keeps only regular files.
     */
    public static List<String> listFiles(String directory)
    {
        List<String> filelist = null;
        File dir = new File(directory);
        if (dir.exists() && dir.isDirectory())
        {
            filelist = new ArrayList<>();
            File[] files = dir.listFiles();
            for (File f : files)
            {
                if (f.isFile())
                {
                    filelist.add(f.getName());
                }
            }
        }
        return filelist;
    }

    /**
     * Works like listAllFiles but keeps only folders; a link to a folder counts as one, since
     * isDirectory follows links.
     */
    public static List<String> listDirs(String directory)
    {
        List<String> filelist = null;
        File dir = new File(directory);
        if (dir.exists() && dir.isDirectory())
        {
            filelist = new ArrayList<>();
            File[] files = dir.listFiles();
            for (File f : files)
            {
                if (f.isDirectory())
                {
                    filelist.add(f.getName());
                }
            }
        }
        return filelist;
    }

    /**
     * Returns false for a missing path. A folder is removed only if it is empty, as File.delete
     * requires.
     */
    public static boolean deleteFile(String filepath)
    {
        File file = new File(filepath);
        return file.exists() ? file.delete() : false;
    }

    public static boolean deleteFile(File file)
    {
        // Returns false if the file is missing, and otherwise whatever File.delete reports.
        return file.exists() ? file.delete() : false;
    }

    /**
     * Deletes each listed entry that exists and ignores whether each delete succeeded, so a
     * non-empty folder in the list stays.
     */
    public static void deleteFiles(List<File> files)
    {
        for (File file : files)
        {
            if (file.exists())
            {
                file.delete();
            }
        }
    }

    /**
     * Empties the folder through deleteAllFiles, then removes the folder itself. Returns false if
     * the path is missing or not a folder.
     */
    public static boolean deleteDir(String directory)
    {
        boolean result = false;
        File dir = new File(directory);
        if (!dir.exists() || !dir.isDirectory())
        {
            return result;
        }
        // The result of emptying is ignored; the final delete fails if anything is left inside, so
        // its return alone tells whether the tree is gone.
        deleteAllFiles(directory);
        result = deleteFile(directory);
        return result;
    }

    /**
     * Deletes every entry inside directory but keeps the directory itself. Returns false if the
     * path is not a folder, or if any entry could not be removed, but it still tries all the
     * others. Together with deleteDir it forms a mutual recursion that clears a tree from the
     * leaves up.
     */
    public static boolean deleteAllFiles(String directory)
    {
        boolean result = true;
        File dir = new File(directory);
        if (!dir.exists() || !dir.isDirectory())
        {
            return false;
        }
        // Child paths are built by joining strings, so a trailing slash is added once: "tmp"
        // becomes "tmp/", and a child "a" becomes "tmp/a".
        if (!directory.endsWith("/"))
        {
            directory = directory + "/";
        }
        StringBuffer pathBuf = new StringBuffer();
        String[] names = dir.list();
        File entry = null;
        String path = null;
        for (int n = 0; n < names.length; n++)
        {
            // The buffer is reset for each entry so that the previous child's name is not carried
            // into the next path.
            pathBuf.setLength(0);
            path = pathBuf.append(directory).append(names[n]).toString();
            entry = new File(path);
            // Subdirectories recurse through deleteDir, so they are emptied and then removed
            // themselves.
            // A link to a directory is deleted as a file, so the tree it points to stays.
            if (entry.isDirectory() && !isLink(entry))
            {
                if (!deleteDir(path))
                {
                    result = false;
                }
            }
            else if (!entry.delete())
            {
                result = false;
            }
        }
        return result;
    }

    /** True when the entry is a symbolic link: its real path is not its place in its parent. */
    private static boolean isLink(File entry)
    {
        try
        {
            // Joining the canonical parent with the entry's own name means that links higher up
            // the path do not count, and only the final entry decides. If tmp/a points elsewhere,
            // its canonical form differs from canonical tmp plus "a", so it counts as a link.
            File parent = entry.getAbsoluteFile().getParentFile().getCanonicalFile();
            return !entry.getCanonicalFile().equals(new File(parent, entry.getName()));
        }
        catch (Exception e)
        {
            // If canonical paths cannot be resolved, the entry is treated as a link, so it is
            // deleted as a single file and nothing under it is walked.
            return true;
        }
    }

    /**
     * Deletes the regular files directly inside directory whose names match the wildcard pattern.
     * Returns false if the folder is missing or cannot be listed, and false if any match could not
     * be deleted; no matches gives true.
     */
    public static boolean deleteMatchFiles(String directory, String filepattern)
    {
        boolean delok = true;
        List<File> files = findFiles(directory, filepattern, false);
        if (files == null)
        {
            return false;
        }
        for (File f : files)
        {
            if (!f.delete())
            {
                delok = false;
            }
        }
        return delok;
    }

    /**
     * Works like deleteMatchFiles but searches the whole tree through filePatternAll. Only
     * matching files are removed, so folders stay even when they end up empty.
     */
    public static boolean deleteMatchThoroFiles(String directory, String filepattern)
    {
        boolean delok = true;
        List<File> files = findFiles(directory, filepattern, true);
        if (files == null)
        {
            return false;
        }
        for (File f : files)
        {
            if (!f.delete())
            {
                delok = false;
            }
        }
        return delok;
    }

}
