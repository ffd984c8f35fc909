package game;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Field;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Test;

/**
 * Each glyph is its cell of a strip: the strips here give every cell its own colour, so the
 * colour at a point tells which glyph was drawn there.
 */
public class BitmapFontTest
{
  static final int WHITE = 0xFFFFFF;

  static int colour(int cell)
  {
    return 0x100000 * (cell + 1) + 0x40 * cell + 7;
  }

  static BitmapFont font(String sheets, int cellWidth, int cellHeight) throws Exception
  {
    Phone.start();
    BitmapFont font = new BitmapFont();
    Image strip = Image.createImage(11 * cellWidth, cellHeight);
    Graphics g = strip.getGraphics();
    for (int i = 0; i < 11; i++)
    {
      g.setColor(colour(i));
      g.fillRect(i * cellWidth, 0, cellWidth, cellHeight);
    }
    Field f = BitmapFont.class.getDeclaredField(sheets);
    f.setAccessible(true);
    ((Image[]) f.get(font))[0] = strip;
    return font;
  }

  static Image blank()
  {
    Image image = Image.createImage(200, 40);
    Graphics g = image.getGraphics();
    g.setColor(WHITE);
    g.fillRect(0, 0, 200, 40);
    return image;
  }

  /** Asserts the colour along row 10 from x on: a cell index, or -1 for the blank. */
  static void assertRow(Image image, int x, int... cells)
  {
    int[] row = new int[cells.length];
    image.getRGB(row, 0, cells.length, x, 10, cells.length, 1);
    for (int i = 0; i < cells.length; i++)
    {
      int expected = cells[i] < 0 ? WHITE : colour(cells[i]);
      assertEquals("x " + (x + i), expected, row[i] & 0xFFFFFF);
    }
  }

  static int[] run(int cell, int length)
  {
    int[] r = new int[length];
    java.util.Arrays.fill(r, cell);
    return r;
  }

  static int[] join(int[]... parts)
  {
    int n = 0;
    for (int[] p : parts)
    {
      n += p.length;
    }
    int[] all = new int[n];
    n = 0;
    for (int[] p : parts)
    {
      System.arraycopy(p, 0, all, n, p.length);
      n += p.length;
    }
    return all;
  }

  @Test
  public void drawTextAlignsLeftRightAndCentre() throws Exception
  {
    BitmapFont font = font("targetFontSheets", 16, 28);

    // left from 10: '1' in 10..25, then '0' 12 + 1 on, in 23..38
    Image left = blank();
    font.drawText("10", left.getGraphics(), 10, 5, 0, 0);
    assertRow(left, 9, join(run(-1, 1), run(1, 13), run(0, 16), run(-1, 1)));

    // right to 60: '0' 16 + 1 back, in 43..58, then '1' 12 + 1 back, in 30..45
    Image right = blank();
    font.drawText("10", right.getGraphics(), 60, 5, 0, 2);
    assertRow(right, 29, join(run(-1, 1), run(1, 16), run(0, 13), run(-1, 2)));

    // centred on 100: "12" is 13 + 17 = 30 wide, so '1' in 85..100 and '2' in 98..113
    Image centre = blank();
    font.drawText("12", centre.getGraphics(), 100, 5, 0, 1);
    assertRow(centre, 84, join(run(-1, 1), run(1, 13), run(2, 16), run(-1, 1)));

    // a character outside the font is skipped and takes no width
    Image unknown = blank();
    font.drawText("1x2", unknown.getGraphics(), 100, 5, 0, 1);
    assertRow(unknown, 84, join(run(-1, 1), run(1, 13), run(2, 16), run(-1, 1)));
  }

  @Test
  public void drawTimeTextStepsByEachGlyphsAdvance() throws Exception
  {
    BitmapFont font = font("timeFontSheets", 9, 17);
    // '1' in 10..18, ':' 7 + 1 on in 18..26, '2' 7 + 1 on in 26..34; 'x' is skipped
    Image time = blank();
    font.drawTimeText("1:x2", time.getGraphics(), 10, 5, 0, 0);
    assertRow(time, 9, join(run(-1, 1), run(1, 8), run(10, 8), run(2, 9), run(-1, 1)));
  }
}
