/*
 * Draws strings of digits and colons from horizontal image strips, one glyph at a time. A
 * character's index in the character list picks both its offset in the strip and its advance
 * width. The constructor loads the strips. Each drawing method saves the Graphics clip, narrows it
 * to one cell per glyph, and restores it after every character and again at the end, so the
 * caller's clip is unchanged afterwards. drawTimeText uses the small time font; drawText uses the
 * target font and aligns left, right or centred.
 */
package game;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class BitmapFont
{

    private Image[] fontSheetsB;

    private Image[] timeFontSheets;

    private Image[] fontSheetsC;

    private Image[] targetFontSheets;
  
    private String timeChars = "0123456789:";

    private String targetChars = "0123456789:";


    /**
     * Rows hold per-glyph advance widths for the characters in timeChars, in order; only row 0 is
     * read.
     */
    private byte[][] timeAdvances = new byte[][]
    {
        { 9, 7, 9, 9, 9, 9, 9, 9, 9, 9, 7 }, 
        { 17, 17, 17, 17, 17, 17, 17, 17, 17, 17, 17 },  
        { 9, 7, 9, 9, 9, 9, 9, 9, 9, 9, 7 }
    };
   
    /**
     * Advance widths for targetChars in the same order; drawText reads only row 0 and adds 1 pixel
     * of spacing after each glyph.
     */
    private byte[][] targetAdvances = new byte[][]           
    {
        { 16, 12, 16, 16, 15, 15, 16, 16, 15, 16, 10 }, 
        {28, 28, 28,28,28, 28, 28,28, 28, 28, 28 }, 
        { 16, 12, 16, 16, 15, 15, 16, 16, 15, 16, 10 }
    };


    /**
     * Index 0 is both the clip width and the step between glyphs in the strip; index 1 is the clip
     * height.
     */
    private byte[] timeCell = new byte[]{9, 17};

    /**
     * The target font uses the same layout: 16-pixel steps and a 28-pixel clip height.
     */
    private byte[] targetCell = new byte[]{16, 28 };

    public BitmapFont()
   {
        // The first failed load ends the block, so every sheet after it stays null.
        try
        {
            fontSheetsB = new Image[2];
            fontSheetsC = new Image[2];
            fontSheetsB[0] = Image.createImage("/res/drawstring/FONTS.png");  

            fontSheetsC[0] = Image.createImage("/res/drawstring/FONTS1.png"); 

            timeFontSheets = new Image[2];
         
            timeFontSheets[0] = Image.createImage("/res/drawstring/timefonts.png");
         
            // Slot 1 of both time and target arrays is loaded from the same image, but the drawing
            // methods here only draw slot 0.
            timeFontSheets[1] = Image.createImage("/res/drawstring/number0.png"); 

            targetFontSheets = new Image[2];
        
            targetFontSheets[0] = Image.createImage("/res/drawstring/targetfont.png"); 
         
            targetFontSheets[1] = Image.createImage("/res/drawstring/number0.png"); 
         
        }
        catch (Exception e)
        {
        }
    }

    /**
     * Each glyph is drawn by clipping to one cell and shifting the strip left by index times cell
     * width. For index 3 with 9-pixel cells, the strip is drawn at x - 27.
     */
    public final void drawTimeText(String text, Graphics g, int x, int y, int nSign, int tx1)
    {

        int cx = g.getClipX();
        int cy = g.getClipY();
        int cw = g.getClipWidth();
        int ch = g.getClipHeight();
       
        // Characters not in timeChars are skipped and take no advance.
        for (byte nChar = 0; nChar < text.length(); ++nChar)
        {
            int charIndex = timeChars.indexOf(text.charAt(nChar));
          
            if (charIndex >= 0)
            {
              
                // clipRect intersects with the current clip, so a glyph lying outside the caller's
                // clip stays hidden.
                g.clipRect(x, y, timeCell[0], timeCell[1]);
                g.drawImage(timeFontSheets[0], x - (charIndex * timeCell[0]), y, Graphics.TOP | Graphics.LEFT);
                // The pen advances by the glyph's own width plus 1, not by the full cell. After a
                // '1' (advance 7) the next glyph starts 8 pixels on, which is inside the 9-pixel
                // cell just drawn.
                x += timeAdvances[0][charIndex] + 1;
                
            }
            g.setClip(cx, cy, cw, ch);
            
        }
        g.setClip(cx, cy, cw, ch);
      
    }

    public final void drawText(String str, Graphics g, int destx, int desty, int fontType, int align)
    {

        int cx = g.getClipX();
        int cy = g.getClipY();
        int cw = g.getClipWidth();
        int ch = g.getClipHeight();
        // align 0 treats destx as the left edge, 2 as the right edge and 1 as the centre; any
        // other value draws nothing.
        if(align==0)
        {
        for (byte nChar = 0; nChar < str.length(); ++nChar)
        {
            int charIndex = targetChars.indexOf(str.charAt(nChar));
            
            if (charIndex >= 0)
            {
                g.clipRect(destx, desty, targetCell[0], targetCell[1]);

                    g.drawImage(targetFontSheets[0], destx - (charIndex * targetCell[0]), desty, Graphics.TOP | Graphics.LEFT);
                    destx += targetAdvances[0][charIndex] + 1;

            }
            g.setClip(cx, cy, cw, ch);
        }
        }
        
        else if (align == 2)
        {
            // The string is walked backwards, and destx steps left before each glyph is drawn. For
            // "12" at destx 100, '2' (16+1) lands at 83, then '1' (12+1) lands at 70.
            for (int nChar = str.length() - 1; nChar >= 0; --nChar)
            {
                int charIndex = targetChars.indexOf(str.charAt(nChar));
                if (charIndex >= 0)
                {
                    destx -= targetAdvances[0][charIndex] + 1;
                    g.clipRect(destx, desty, targetCell[0], targetCell[1]);
                    g.drawImage(targetFontSheets[0],destx - (charIndex * targetCell[0]), desty, Graphics.TOP | Graphics.LEFT);
                }
            
                g.setClip(cx, cy, cw, ch);
               
            }
        }
        else if (align == 1)
        {
            int totalWidth = 0;

            // Total advance width of the string
            for (byte i = 0; i < str.length(); i++)
            {
                char ch2 = str.charAt(i);
                int w = 0;
                
                int charIndex = targetChars.indexOf(ch2);
                // As in the drawing loops, a character outside "0123456789:" takes no width.
                if (charIndex >= 0)
                w = targetAdvances[0][charIndex] + 1;
                
                

                totalWidth += w;
            }

          
            // The half width is rounded down. For "10", the widths are 12+1 and 16+1, giving 30,
            // so drawing starts at destx - 15.
            int startX = destx - (totalWidth / 2);

      
            for (byte nChar = 0; nChar < str.length(); nChar++)
            {
                int charIndex = targetChars.indexOf(str.charAt(nChar)); 
                if (charIndex >= 0)
                {
                    g.clipRect(startX, desty, targetCell[0], targetCell[1]);
                    g.drawImage(targetFontSheets[0], startX - (charIndex * targetCell[0]), desty, Graphics.TOP | Graphics.LEFT);

                    startX += targetAdvances[0][charIndex] + 1;

                  
                }
                g.setClip(cx, cy, cw, ch);
            }
        }


        g.setClip(cx, cy, cw, ch);
    }

}
