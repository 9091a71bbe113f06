/*
 * Compresses or decompresses a whole file with the JDK GZIP streams, copying 1024 bytes at a time.
 * The one-argument methods derive the target name by adding or removing ".gz" and delegate to the
 * two-argument ones, which validate names, check that the source is readable and write the target.
 * When source and target are the same path, output goes to a side file that is then moved over the
 * source. Failures become DomainException: 0940 and 0942 for bad input, 0908 for compression and
 * 0909 for decompression.
 */
package LorroNix.FileProcess;

import LorroNix.exception.DomainException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import org.apache.log4j.Logger;

/**
 * 利用Gzip对文件内容进行压缩或解压缩
 */
public class Gzip {

	/** 日志打印类 */
	protected static Logger logger = Logger.getLogger(Gzip.class);

    /**
     * 压缩文件，压缩目标文件名为源文件名加".gz"
     * 
     * @param infile
     *           指定压缩源文件
     */
    public void gzip(String infile) throws DomainException {
        if (infile == null || infile.trim().equals("")) {
            logger.error("gzip源文件名为空");
            throw new DomainException("0940", "源文件名为空");
        }
        infile = infile.trim();

        // For example " data.txt " is trimmed and compressed to "data.txt.gz".
        gzip(infile, new StringBuffer().append(infile).append(".gz")
                .toString());
    }

    /**
     * 根据外部参数压缩文件，其中压缩目标文件由外部传递进来
     * 
     * @param infile
     *           指定压缩源文件
     * @param outfile
     *           指定压缩目的文件
     */
    public void gzip(String infile, String outfile) throws DomainException {
        logger.debug("gzip开始...");
        if (infile == null || infile.trim().equals("")) {
            logger.error("gzip源文件名为空!");
            throw new DomainException("0940", "源文件名为空!");
        }
		if (outfile == null || outfile.trim().equals("")) {
			logger.error("gzip目标文件名为空!");
			throw new DomainException("0940", "目标文件名为空!");
		}
		File f = new File(infile);

		// 源文件不可读，抛出异常
		if (!f.canRead()) {
			logger.error("gzip源文件不可读!");
			throw new DomainException("0942", "源文件不可读!");
		}
        // From here on the names are trimmed, so the same-path comparison below treats " a" and
        // "a" as equal.
        infile = infile.trim();
        outfile = outfile.trim();

        FileInputStream fin = null;
        FileOutputStream fout = null;
        GZIPOutputStream gzout = null;
        String tmpfile = null;

        try {
            tmpfile = outfile;
            // 如果压缩目标与源文件相同，文件将采用"cdptmp"作扩展名先生成，然后替代源文件
            if (infile.equals(outfile)) {
                // A leftover side file from an earlier run is deleted before the new output is
                // opened.
                tmpfile = new StringBuffer().append(outfile).append(".gz.cdptmp")
                        .toString();
                (new File(tmpfile)).delete();
            }

            fin = new FileInputStream(infile);
            fout = new FileOutputStream(tmpfile);
            gzout = new GZIPOutputStream(fout);
            byte[] buf = new byte[1024];
            int num = 0;

            while ((num = fin.read(buf)) != -1) {
                gzout.write(buf, 0, num);
            }

            // Closing the GZIP stream writes the gzip trailer and closes fout; it must happen
            // before the move, or the moved file would be incomplete. Setting gzout to null stops
            // the finally block from closing it again.
            gzout.close(); // 结束gzip
            gzout = null;
            fout.close();
            fin.close();

            // 如果压缩目标与源文件相同，文件将替代源文件; 替代失败时源文件不动
            if (infile.equals(outfile)) {
                Files.move(new File(tmpfile).toPath(), new File(infile).toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
            logger.debug("gzip成功...");
        } catch (IOException e) {
            (new File(tmpfile)).delete();
            logger.error(new StringBuffer().append("gzip压缩失败:文件=[").append(
                    infile).append("],压缩文件=[").append(outfile).append("]").toString());
            throw new DomainException("0908", "gzip压缩失败");
        } finally {
            try {
                // The inner finally closes fin and fout even if closing gzout throws.
                try {
                    if (gzout != null) {
                        gzout.close(); // 关闭文件
                    }
                } finally {
                    if (fin != null) {
                        fin.close();
                    }
                    if (fout != null) {
                        fout.close();
                    }
                }
                // For in-place compression, this removes the temp file if the move did not
                // consume it.
                if (infile.equals(outfile)) {
                    (new File(tmpfile)).delete();
                }
            } catch (IOException e) {
                logger.error(new StringBuffer().append(
                        "gzip压缩失败:文件=[").append(infile).append("],压缩文件=[").append(
						outfile).append("]").toString());
				// An exception here replaces any 0908 already thrown from the catch above, so
				// callers see a single 0908 either way.
				throw new DomainException("0908", "gzip压缩失败");
			} 
		}
	}

    /**
     * 解压缩文件，生成的文件名为源文件名去掉".gz"
     * 
     * @param infile
     *           指定解压缩源文件
     */
	public void gunzip(String infile) throws DomainException {
		if (infile == null || infile.trim().equals("")) {
			logger.error("gunzip源文件名为空");
			throw new DomainException("0940", "源文件名为空");
		}
        infile = infile.trim();
        // For example "data.txt.gz" decompresses to "data.txt"; a name without the suffix is
        // rejected with 0940.
        if (!infile.endsWith(".gz")) {
            logger.error("gunzip源文件名不正确");
            throw new DomainException("0940", "源文件名不正确");
        }

        gunzip(infile, infile.substring(0, infile.length() - 3));
    }

    /**
     * 根据外部参数解压缩文件，其中生成的文件由外部参数给出
     * 
     * @param infile
     *           指定解压缩源文件
     * @param outfile
     *           指定解压缩目标文件
     */
	public void gunzip(String infile, String outfile) throws DomainException {
		// Unlike gzip, the names are not trimmed here, so the same-path check compares them
		// exactly as passed.
		logger.debug("gunzip开始...");
		if (infile == null || infile.trim().equals("")) {
			logger.error("gunzip源文件名为空");
			throw new DomainException("0940", "源文件名为空");
		}
		if (outfile == null || outfile.trim().equals("")) {
			logger.error("gunzip目标文件名为空");
			throw new DomainException("0940", "目标文件名为空");
		}

		File f = new File(infile);

		// 源文件不可读，抛出异常
		if (!f.canRead()) {
			logger.error("gunzip源文件名不存在");
			throw new DomainException("0942", "源文件名不存在");
		}

		FileInputStream fin = null;
		GZIPInputStream gzin = null;
		FileOutputStream fout = null;
		String tmpfile = null;

		try {
			tmpfile = outfile;
			if (infile.equals(outfile)) {
				// The side file uses the suffix .cdptmp, where gzip uses .gz.cdptmp.
				tmpfile = new StringBuffer().append(outfile).append(".cdptmp").toString();
				(new File(tmpfile)).delete();
			}

			fin = new FileInputStream(infile);
			gzin = new GZIPInputStream(fin);
			fout = new FileOutputStream(tmpfile);

			byte[] buf = new byte[1024];
			int num;
			while ((num = gzin.read(buf, 0, buf.length)) != -1) {
				fout.write(buf, 0, num);
			}

			// GZIPInputStream.close also closes fin, which it wraps; fout must be closed before
			// the move so the side file is complete.
			gzin.close();
			fout.close();
			fin.close();

			// Once all streams are closed, the temp file replaces the source; if it cannot, the
			// source is left as it was.
			if (infile.equals(outfile)) {
				Files.move(new File(tmpfile).toPath(), new File(infile).toPath(), StandardCopyOption.REPLACE_EXISTING);
			}

			logger.debug("gunzip成功...");
		} catch (IOException e) {
			(new File(tmpfile)).delete();
			logger.error(new StringBuffer().append(
					"gunzip解压缩失败:文件=[").append(infile).append("],解压缩文件=[").append(
					outfile).append("]").toString());
			throw new DomainException("0909", "gunzip解压缩失败");
        } finally {
            try {
                if (gzin != null) {
                    gzin.close();
                }
                if (fout != null) {
                    fout.close();
                }
                if (fin != null) {
                    fin.close();
                }
                // After a successful move the side file is already gone and this delete does
                // nothing; it removes the side file when the copy or move failed.
                if (infile.equals(outfile)) {
                    (new File(tmpfile)).delete();
                }
            } catch (IOException e) {
                logger.error(new StringBuffer().append(
                        "gunzip解压缩失败:文件=[").append(infile).append("],解压缩文件=[").append(
						outfile).append("]").toString());
				// As in gzip, this 0909 replaces any exception already thrown by the catch block.
				throw new DomainException("0909", "gunzip解压缩失败");
			} 
		}
	}
}
