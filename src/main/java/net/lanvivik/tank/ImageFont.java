/*
 * Draws a string of digits from a strip image cut into equal glyph cells. It sizes itself to the
 * text, so callers can right-align it by subtracting getWidth.
 */
package net.lanvivik.tank;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;

public class ImageFont extends Group{
	private TextureRegion[] texs;
	private String num = "";
	private float fontWidth;
	private float fontHeight;
	float scale;
	public ImageFont(TextureRegion tex,int count){
		this(tex,count,1.0f);
	}
	public ImageFont(TextureRegion tex, float scale) {
		this(tex,10,scale);
	}
	public ImageFont(TextureRegion tex) {
		this(tex,10,1.0f);
	}
	public ImageFont(TextureRegion tex,int count,float scale) {
		super();
		// Only the first row of split is kept. A 200-pixel strip with count 10 gives 20-pixel
		// glyphs, and "123" at scale 0.9 is 54 wide.
		TextureRegion[][] temp = tex.split(tex.getRegionWidth()/count, tex.getRegionHeight());
		this.texs = temp[0];
		fontWidth = texs[0].getRegionWidth();
		fontHeight = texs[0].getRegionHeight();
		this.scale = scale;
		setSize(fontWidth*scale, fontHeight);
	}
	public void setText(String num){
		this.num = num;
		setSize(fontWidth*num.length()*scale, fontHeight);
	}
	@Override
	public void draw(Batch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
		for (int i = 0; i < num.length();i++) {
			// Each glyph fills its scaled-width cell at the unscaled height, as setSize measures.
			batch.draw(texs[getIndex(num.substring(i, i+1))], getX()+i*fontWidth*scale, getY(), fontWidth*scale, fontHeight);
		}
	}
	/**
	 * Maps '0' to '9' to cells 0 to 9 and 'x' to cell 10; any other character draws cell 0.
	 */
	public int getIndex(String c){
		int temp = getAsc(c);
		if(temp >= 48 && temp <= 57){
			return temp - 48;
		}else if(temp == 120){
			return 10;
		}
		return 0;
	} 
    /**
     * Returns the first byte of the string in the platform default charset, which for ASCII is the
     * character code.
     */
    public static int getAsc(String string){
        byte[] bytes = string.getBytes();
        return bytes[0];
    }
    public static char backchar(int asc){
         return (char)asc;
    }
}
