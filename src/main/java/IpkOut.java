/*
 * Writes two kinds of output file: a tar archive built through TarBufOutStream, and a gzip file
 * whose compressed data is the added files joined end to end. Each kind needs its own order of
 * calls: createTar, addToTar per file, then finishTar; or createZip, addToZip per file, then
 * finishZip. The open stream is kept in a field between these calls. Every public step catches its
 * own exceptions and only prints the stack trace, so callers are not told when a step fails.
 */
import com.ice.tar.TarEntry;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.GZIPOutputStream;

public class IpkOut {

    private GZIPOutputStream gzip;
    private TarBufOutStream tgz;
    private String tarName, zipName;

    public IpkOut() {
    }

    public void createTar(String TarName) {
        tarName = TarName;
        FileOutputStream fos;
        DataOutputStream out;
        try {
            fos = new FileOutputStream(tarName);
            out = new DataOutputStream(fos);
            tgz = new TarBufOutStream(out);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void addToTar(String InFile) {
        try {
            // The entry is named by the path exactly as given. When its reported size is zero,
            // TarBufOutStream keeps the bytes in memory and sets the size at closeEntry.
            TarEntry entry = new TarEntry(InFile);
            File file = new File(InFile);
            tgz.putNextEntry(entry);
            // The whole file goes out in one write call, which TarBufOutStream sends either to the
            // tar stream or to its buffer.
            writeFileHack(tgz, file);
            tgz.closeEntry();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void finishTar() {
        try {
            tgz.finish();
            tgz.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void createZip(String ZipName) {
        zipName = ZipName;
        FileOutputStream fos;
        DataOutputStream out;
        try {
            fos = new FileOutputStream(zipName);
            out = new DataOutputStream(fos);
            gzip = new GZIPOutputStream(out);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void addToZip(String InFile) {
        try {
            File file = new File(InFile);
            // No entry boundary is recorded, so several added files decompress as one continuous
            // stream of bytes.
            writeFile(gzip, file);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void finishZip() {
        try {
            gzip.finish();
            gzip.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Opens the file, copies all of it to out and closes the file.
     */
    private void writeFile(OutputStream out, File file) throws IOException {
        FileInputStream fis = new FileInputStream(file);
        pushStream(fis, out);
        fis.close();
    }

    public void pushStream(InputStream in, OutputStream out) throws IOException {
        int size;
        // Copies in chunks of up to 1023 bytes until read returns -1. Neither stream is closed
        // here.
        byte[] buffer = new byte[1023];

        while ((size = in.read(buffer)) != -1) {
            out.write(buffer, 0, size);
        }
    }

    // Reads the whole file into memory and writes it in a single call
    private void writeFileHack(OutputStream out, File file) throws IOException {
        FileInputStream fis = new FileInputStream(file);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        pushStream(fis, baos);
        fis.close();
        out.write(baos.toByteArray());
    }
}
