/*
 * Draws and hit-tests a menu button that is either image-based or, when it has no image array, a
 * coloured rectangle with a text label. The state byte (0 idle, 1 pressed) indexes both images and
 * colors, so the pressed look shows while the button is held. press arms the button when a touch
 * lands inside it, and release reports a click only if the touch also ends inside.
 */
package game;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class MenuButton {
    int posX;
    int posY;
    int width;
int height;
 /** 0=idle, 1=pressing/active */
 byte state = 0;
    
    /** 1=image button, 2=pixel hit-test image button */
    private byte imageMode = 1;
Image[] images;
    private Sprite hitSprite;
    Image backgroundImage;
private boolean centered = false;
    private int[] colors = {0,0xff0000};
    String name = "button";
    private int extra = 0;
    int labelX;
    int labelY;
    
    /** Shared button counter for default names. */
    private static byte buttonCount;
    boolean active;
    int pressY;
    /** Stored alignment when centered; 0 centers the icon on the background. */
    private int alignment;
    
    public final void setPosition(int x,int y){
        posX = x;
        posY = y;
        return;
    }
   
    /**
     * Size is taken from the background image, and posY moves up 7 so that the icon, which draw
     * places 7 lower, keeps its old y. Each call shifts posY up by another 7.
     */
    public final void setCentered(int a){
        centered = true;
        alignment = a;
        // Requires backgroundImage to be loaded.
        width = this.backgroundImage.getWidth();
        height = this.backgroundImage.getHeight();
        posY-=7;
        return;
    }
public MenuButton(){
    images = new Image[2];
}
 /**
  * A failed image load is ignored and leaves that slot null.
  */
 public MenuButton(int x, int y, String iconPath, String highlightPath) {
        posX = x;
        posY = y;
        centered = false;
        if (images == null) {
            images = new Image[2];
        }
        try {
            images[0] = Image.createImage(iconPath);
        } catch (Exception e1) {
        }

        try {
            images[1] = Image.createImage(highlightPath);
        } catch (Exception e2) {
        }
        try {
            backgroundImage = Image.createImage("/res/menu/common button.png");
        } catch (Exception e2) {
        }
        // Without a highlight image, the icon also shows while pressed.
        if (images[1] == null && images[0] != null) {
            images[1] = images[0];
        }
        // If neither image loaded, width and height stay 0, so the rectangle test never hits.
        if (images[0] != null) {
            width = images[0].getWidth();
            height = images[0].getHeight();
        } else if (images[1] != null) {
            width = images[1].getWidth();
            height = images[1].getHeight();
        }
        imageMode = 1;

        // unique default name
        buttonCount++;
        name = "button" + buttonCount;
    }
 /**
  * Label-only button: images stays null and both colours are 0xffffffff, so draw fills nothing and
  * shows just the name, 5 pixels in from the fixed top-left.
  */
 public MenuButton(int i1, int i2, int i3, int i4, int i5, int i6) {
        posX = i1;
        posY = 137;
        width = i3;
        height = 365;
        colors[0] = 0xffffffff;
        colors[1] = 0xffffffff;
        imageMode = 1;
        
        // unique default name
        buttonCount++;
        name = "button" + buttonCount;
        labelX = i1 + 5;
        labelY = 142;
    }

    /**
     * Only an idle button can be pressed; a hit sets state to 1 and stores the touch y.
     */
    public final boolean press(int x,int y){
        boolean ret = false;
         if (state == 0) {
            boolean hit;
            if (imageMode == 2 && images != null) {
                // pixel-exact hit test with a tiny probe sprite
                if (hitSprite == null) {
                    // A mutable 2x2 image is opaque, so this probe counts in pixel-level
                    // collision.
                    hitSprite = new Sprite(Image.createImage(2, 2));
                }
                hitSprite.setPosition(x, y);
                if (images[0] != null) {
                    hit = hitSprite.collidesWith(this.images[0], posX, posY, true);
                } else {
                    hit = hitSprite.collidesWith(images[1], posX, posY, true);
                }
            } else {
                // Bounds are exclusive, so with posX 10 and width 20 only x values 11 to 29 hit.
                hit = x > posX && x < posX + width
                        && y > posY && y < posY + height;
            }
            ret = hit;
            if (hit) {
                state = 1;
                pressY = y;
            }
        }
        
        return ret;
    }
    
    /**
     * Resets to idle and re-runs press at the release point. If the touch is still inside, the
     * state that press sets is cleared and a click is reported; otherwise the press is cancelled.
     */
    public final boolean release(int x, int y) {
        if (state == 1) {
            state = 0;
            press(x, y);
            if (state == 1) {
                state = 0;
                return true;
            }
        }
        return false;
    }

    public final void draw(Graphics g) {
        if (images != null) {
            if (this.images[this.state] != null) {
                if (centered) {
                    // Subtraction binds before the shift, so a 300-pixel-wide background starts at
                    // x 50.
                    g.drawImage(backgroundImage,400 - backgroundImage.getWidth() >> 1,this.posY,20);
                    if (alignment == 0) {
                        // Centres the icon within the background's width.
                        g.drawImage(this.images[this.state], this.posX + (width / 2 - images[this.state].getWidth() / 2), this.posY+7, 0x14);

                    } else {
                        g.drawImage(this.images[this.state], this.posX, this.posY+7, 0x14);
                    }
                    return;
                }
                g.drawImage(this.images[this.state], this.posX, this.posY, 0x14);
            }else return;
        }
        else{
        // 0xffffffff means no fill for that state, but the label is still drawn.
        if(colors[state]!=0xffffffff) {
                g.setColor(colors[state]);
                
                g.fillRect(this.posX, this.posY, this.width, this.height);
        }
            g.setColor(0);
            g.drawString(
                    name,
                    labelX, labelY
                    , 0x14);
    }
    }
}
