package game;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class BitmapFont
{

    private Image[] fontSheetsB;

    private Image[] fontSheetsA;

    private Image[] fontSheetsC;

    private Image[] fontSheetsD;
  
    private String stringB = "0123456789:";

    private String stringA = "0123456789:";


    /**
     * Rows hold per-glyph advance widths for the characters in stringB, in order; only row 0 is
     * read.
     */
    private byte[][] advBTable = new byte[][]
    {
        { 9, 7, 9, 9, 9, 9, 9, 9, 9, 9, 7 }, 
        { 17, 17, 17, 17, 17, 17, 17, 17, 17, 17, 17 },  
        { 9, 7, 9, 9, 9, 9, 9, 9, 9, 9, 7 }
    };
   
    private byte[][] advATable = new byte[][]           
    {
        { 16, 12, 16, 16, 15, 15, 16, 16, 15, 16, 10 }, 
        {28, 28, 28,28,28, 28, 28,28, 28, 28, 28 }, 
        { 16, 12, 16, 16, 15, 15, 16, 16, 15, 16, 10 }
    };


    private byte[] sizeBCell = new byte[]{9, 17};

    private byte[] sizeACell = new byte[]{16, 28 };

    public BitmapFont()
   {
        // The sheets are horizontal strips: glyph i starts i cells from the left of the image.
        byte[] imgSmallCellW = new byte[]{25, 18};

        byte[] imgSmallCellH = new byte[]{25, 18};

        try
        {
            fontSheetsB = new Image[2];
            fontSheetsC = new Image[2];
            fontSheetsB[0] = Image.createImage("/res/drawstring/FONTS.png");  

            fontSheetsC[0] = Image.createImage("/res/drawstring/FONTS1.png"); 

            fontSheetsA = new Image[2];
         
            fontSheetsA[0] = Image.createImage("/res/drawstring/timefonts.png");
         
            fontSheetsA[1] = Image.createImage("/res/drawstring/number0.png"); 

            fontSheetsD = new Image[2];
        
            fontSheetsD[0] = Image.createImage("/res/drawstring/targetfont.png"); 
         
            fontSheetsD[1] = Image.createImage("/res/drawstring/number0.png"); 
         
        }
        catch (Exception e)
        {
        }
    }

    /**
     * Each glyph is drawn by clipping to one cell and shifting the strip left by index times cell
     * width. For index 3 with 9-pixel cells, the strip is drawn at x1 - 27.
     */
    public final void drawTimeText(String text, Graphics g, int x1, int y1, int nSign, int tx1)
    {

        int cx = g.getClipX();
        int cy = g.getClipY();
        int cw = g.getClipWidth();
        int ch = g.getClipHeight();
       
        // Characters not in stringB are skipped and take no advance.
        for (byte nChar = 0; nChar < text.length(); ++nChar)
        {
            int charIndex = stringB.indexOf(text.charAt(nChar));
          
            if (charIndex >= 0)
            {
              
                g.clipRect(x1, y1, sizeBCell[0], sizeBCell[1]);
                g.drawImage(fontSheetsA[0], x1 - (charIndex * sizeBCell[0]), y1, 20);
                // Glyphs are spaced by their own advance plus one pixel, not by the fixed cell
                // width.
                x1 += advBTable[0][charIndex] + 1;
                
            }
            g.setClip(cx, cy, cw, ch);
            
        }
        g.setClip(cx, cy, cw, ch);
      
    }

    /**
     * An align of 0 draws left to right from destx, 2 draws right-aligned, ending at destx, and 1
     * centres the string on destx.
     */
    public final void drawText(String str, Graphics g, int destx, int desty, int fontType, int align)
    {

        int cx = g.getClipX();
        int cy = g.getClipY();
        int cw = g.getClipWidth();
        int ch = g.getClipHeight();
        if(align==0)
        {
        for (byte nChar = 0; nChar < str.length(); ++nChar)
        {
            int charIndex = stringA.indexOf(str.charAt(nChar));
            
            if (charIndex >= 0)
            {
                g.clipRect(destx, desty, sizeACell[0], sizeACell[1]);

                    g.drawImage(fontSheetsD[0], destx - (charIndex * sizeACell[0]), desty, 20);
                    destx += advATable[0][charIndex] + 1;

            }
            g.setClip(cx, cy, cw, ch);
        }
        }
        
        else if (align == 2)
        {
            // Right alignment walks the string backwards, stepping left from destx by each glyph's
            // advance.
            for (int nChar = str.length() - 1; nChar >= 0; --nChar)
            {
                int charIndex = stringA.indexOf(str.charAt(nChar));
                if (charIndex >= 0)
                {
                    if (align == 2)
                    destx -= advATable[0][charIndex] + 1;
                    g.clipRect(destx, desty, sizeACell[0], sizeACell[1]);
                    g.drawImage(fontSheetsD[0],destx - (charIndex * sizeACell[0]), desty, 20);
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
                
                int charIndex = stringA.indexOf(ch2);
                // As in the drawing loops, a character outside "0123456789:" takes no width.
                if (charIndex >= 0)
                w = advATable[0][charIndex] + 1;
                
                

                totalWidth += w;
            }

          
            // For "12", the widths are 17 and 13, so the total is 30 and drawing starts 15 pixels
            // left of destx.
            int startX = destx - (totalWidth / 2);

      
            for (byte nChar = 0; nChar < str.length(); nChar++)
            {
                int charIndex = stringA.indexOf(str.charAt(nChar)); 
                if (charIndex >= 0)
                {
                    g.clipRect(startX, desty, sizeACell[0], sizeACell[1]);
                    g.drawImage(fontSheetsD[0], startX - (charIndex * sizeACell[0]), desty, 20);

                    startX += advATable[0][charIndex] + 1;

                  
                }
                g.setClip(cx, cy, cw, ch);
            }
        }


        g.setClip(cx, cy, cw, ch);
    }

}
