/*
 * Reads named entries out of a pack resource and turns them into images or data streams. The
 * pack's header lists each entry's name, offset and length. A pack stays open until a different
 * pack name is asked for: open reads the header once per name and keeps the stream. readEntry
 * skips forward from position and reopens the stream only to go back, so reading entries in rising
 * offset order avoids reopening. Errors while opening, skipping or reading are caught and dropped.
 */
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import javax.microedition.lcdui.Image;

public class PackedResources {
  private DataInputStream stream;
  private String packName = "";
  private String[] entryNames;
  private int[] entryOffsets;
  private short[] entryLengths;
  private int position;

  public Image loadImage(String name, String fileName) {
    this.open(fileName.concat(".bin"));
    byte[] data = this.readEntry(name.concat(".png"));
    return Image.createImage(data, 0, data.length);
  }

  public DataInputStream openStream(String name, String fileName) {
    this.open(fileName.concat(".bin"));
    return new DataInputStream(
        new ByteArrayInputStream(this.readEntry(name.concat(".map")))
    );
  }

  private void open(String packName) {
    // A second call with the same pack name reuses the tables and stream already loaded.
    if (!this.packName.equals(packName)) {
      try {
        this.close(true);
        this.packName = packName;
        // The 1x1 image only supplies a class to call getResourceAsStream on.
        Image anchor = Image.createImage(1, 1);
        this.stream = new DataInputStream(anchor.getClass().getResourceAsStream(this.packName));
        // header: base offset, entry count, then name/offset/length per entry
        short baseOffset = this.stream.readShort();
        this.entryNames = new String[this.stream.readShort()];
        this.entryOffsets = new int[this.entryNames.length];
        this.entryLengths = new short[this.entryNames.length];
        for (int index = 0; index < this.entryNames.length; ++index) {
          this.entryNames[index] = this.stream.readUTF();
          // Stored offsets count from the start of the stream: a base offset of 100 and a listed
          // offset of 20 put the entry at byte 120.
          this.entryOffsets[index] = this.stream.readInt() + baseOffset;
          this.entryLengths[index] = this.stream.readShort();
        }

        // readEntry computes its skips from this value, so it relies on the header ending exactly
        // at baseOffset.
        this.position = baseOffset;
      } catch (Exception e) {
      }
    }
  }

  private byte[] readEntry(String name) {
    int index;
    for (index = 0; index < this.entryNames.length; ++index) {
      if (name.equals(this.entryNames[index])) {
        break;
      }
    }
    if (index >= this.entryNames.length) {
      return null;
    }
    // the stream only moves forward, so reopen it when the entry lies behind the current position
    if (this.stream == null || this.position > this.entryOffsets[index]) {
      this.close(false);
      Image anchor = Image.createImage(1, 1);
      try {
        this.stream = new DataInputStream(anchor.getClass().getResourceAsStream(this.packName));
        // A fresh stream starts at byte 0, so skipping the stored offset lands on the entry
        // itself.
        this.stream.skipBytes(this.entryOffsets[index]);
      } catch (Exception e) {
      }
    } else if (this.position <= this.entryOffsets[index]) {
      try {
        this.stream.skipBytes(this.entryOffsets[index] - this.position);
      } catch (Exception e) {
      }
    }

    byte[] data = new byte[this.entryLengths[index]];
    try {
      this.stream.readFully(data);
    } catch (Exception e) {
    }

    this.position = this.entryOffsets[index] + this.entryLengths[index];
    return data;
  }

  /**
   * With forget true the name and tables are dropped as well, so the next open rereads the header.
   * readEntry passes false, which reopens the same pack at byte 0 and keeps the tables.
   */
  private void close(boolean forget) {
    if (this.packName != null) {
      if (forget) {
        this.packName = "";
        this.entryNames = null;
        this.entryOffsets = null;
        this.entryLengths = null;
      }

      try {
        this.stream.close();
        this.stream = null;
      } catch (Exception e) {
      }

      System.gc();
    }
  }
}
