import com.ice.tar.TarEntry;
import com.ice.tar.TarOutputStream;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class TarBufOutStream extends TarOutputStream{

    private TarOutputStream tos;
    private ByteArrayOutputStream bos;
    private TarEntry currEntry;

    public TarBufOutStream(OutputStream out) throws IOException {
        // The superclass gets no stream; all output goes through tos.
        super(null);
        this.tos = new TarOutputStream(out);
        this.bos = new ByteArrayOutputStream();
    }

    public void finish() throws IOException {
        // A still-buffered entry must be flushed before the archive trailer.
        if (currEntry != null) {
            closeEntry();
        }
        tos.finish();
    }

    public void close() throws IOException {
        // A still-buffered entry must be flushed before tos writes the archive trailer.
        if (currEntry != null) {
            closeEntry();
        }
        tos.close();
    }

    public void closeEntry() throws IOException {
        if (currEntry == null) {
            tos.closeEntry();
        } else {
            // The tar header holds the size, so it is set from the buffered byte count before the
            // header is written.
            currEntry.setSize(bos.size());
            tos.putNextEntry(currEntry);
            bos.writeTo(tos);
            tos.closeEntry();
            currEntry = null;
            // A fresh buffer keeps one entry's bytes out of the next.
            bos = new ByteArrayOutputStream();
        }
    }

    // Entries without a known size are buffered until closeEntry sets their size
    public void putNextEntry(TarEntry entry) throws IOException {
        // Entries with a nonzero size go straight through; size 0 means buffer until closeEntry.
        if (entry.getSize() != 0) {
            tos.putNextEntry(entry);
        } else {
            currEntry = entry;

        }
    }

    public void write(byte[] b) throws IOException {
        if (currEntry == null) {
            tos.write(b);
        } else {
            bos.write(b);
        }
    }

    // The superclass's other write methods end here, so they too go to tos or the buffer
    public void write(byte[] b, int off, int len) throws IOException {
        if (currEntry == null) {
            tos.write(b, off, len);
        } else {
            bos.write(b, off, len);
        }
    }

}
