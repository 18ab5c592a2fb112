import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import javax.microedition.lcdui.Image;

public class PackedResources {
  private DataInputStream pis;
  private String pps = "";
  private String[] files;
  private int[] pfos;
  private short[] pfls;
  private int ppc;

  /**
   * Loads the ".png" entry from the "<fileName>.bin" pack. The pack stays open, so later reads
   * from the same pack do not re-parse the header.
   */
  public Image loadImage(String pdf, String fileName) {
    this.open(fileName.concat(".bin"));
    byte[] data;
    Image image = Image.createImage((data = this.readEntry(pdf.concat(".png"))), 0, data.length);
    return image;
  }

  public DataInputStream openStream(String pdf, String fileName) {
    this.open(fileName.concat(".bin"));
    byte[] data;
    return new DataInputStream(
        new ByteArrayInputStream((data = this.readEntry(pdf.concat(".map"))))
    );
  }

  private void open(String f) {
    // Opening the pack that is already open is a no-op, so its tables and stream position are
    // kept.
    if (!this.pps.equals(f)) {
      try {
        this.close(true);
        this.pps = f;
        Image anchor = Image.createImage(1, 1);
        this.pis = new DataInputStream(anchor.getClass().getResourceAsStream(this.pps));
        // header: base offset, entry count, then name/offset/length per entry
        short baseOffset = this.pis.readShort();
        this.files = new String[this.pis.readShort()];
        this.pfos = new int[this.files.length];
        this.pfls = new short[this.files.length];
        for (int index = 0; index < this.files.length; ++index) {
          this.files[index] = this.pis.readUTF();
          // Stored offsets are relative to the header size. For example, base 100 plus entry
          // offset 20 gives an absolute position of 120.
          this.pfos[index] = this.pis.readInt() + baseOffset;
          // Lengths are shorts, so a single entry can hold at most 32767 bytes.
          this.pfls[index] = this.pis.readShort();
        }

        this.ppc = baseOffset;
      } catch (Exception e) {
      }
    }
  }

  /**
   * Returns null when no entry has exactly that name; matching is case-sensitive.
   */
  private byte[] readEntry(String f) {
    int index;
    for (index = 0; index < this.files.length; ++index) {
      if (f.equals(this.files[index])) {
        break;
      }
    }
    if (index >= this.files.length) {
      return null;
    }
    // the stream only moves forward, so reopen it when the entry lies behind the current position
    if (this.pis == null || this.ppc > this.pfos[index]) {
      this.close(false);
      Image anchor = Image.createImage(1, 1);
      try {
        this.pis = new DataInputStream(anchor.getClass().getResourceAsStream(this.pps));
        this.pis.skipBytes(this.pfos[index]);
      } catch (Exception e) {
      }
    } else if (this.ppc <= this.pfos[index]) {
      try {
        this.pis.skipBytes(this.pfos[index] - this.ppc);
      } catch (Exception e) {
      }
    }

    byte[] data = new byte[this.pfls[index]];
    try {
      this.pis.readFully(data);
    } catch (Exception e) {
    }

    // Records the stream position just past this entry, so the next read can choose between
    // skipping forward and reopening.
    this.ppc = this.pfos[index] + this.pfls[index];
    return data;
  }

  /**
   * Passing true also forgets the pack name and its tables. Passing false only drops the stream,
   * so the same pack can be reopened at a new position.
   */
  private void close(boolean cls) {
    if (this.pps != null) {
      if (cls) {
        this.pps = "";
        this.files = null;
        this.pfos = null;
        this.pfls = null;
      }

      try {
        this.pis.close();
        this.pis = null;
      } catch (Exception e) {
      }

      System.gc();
    }
  }
}
