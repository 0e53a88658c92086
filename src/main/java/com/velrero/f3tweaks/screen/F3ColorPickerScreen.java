/*
 * Lets the player pick a color for one HUD module, named by id, from a fixed grid of swatches,
 * with a preview of the label and its tinted value above the grid. A click on a swatch writes that
 * color into the shared config singleton and saves at once. "Default Color" does the same with the
 * color a freshly built config gives for the id. Rendering and clicking both compute the grid from
 * the same helpers, so the click areas match the drawn cells.
 */
package com.velrero.f3tweaks.screen;

import com.velrero.f3tweaks.ClientScreens;
import com.velrero.f3tweaks.config.F3TweaksConfig;
import com.velrero.f3tweaks.hud.F3HudRenderer;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

public final class F3ColorPickerScreen extends Screen {
    private static final int[] P={-1,-2236963,-5592406,-8947849,-12303292,-15658735,-43691,-34987,-21931,-171,-5570731,-11141291,-11141206,-11141121,-11154177,-11167233,-11184641,-7842305,-5614081,-43521,-43606,-30533,-8912948,-7807489,-13193,-3342473,-8913016,-8925953,-5601025,-2249985};
    private final Screen parent; private final String id;
    public F3ColorPickerScreen(Screen parent,String id){super(Component.literal("F3Tweaks Color Picker"));this.parent=parent;this.id=id;}
    /**
     * Both buttons share a total width clamped to 160..208; e.g. on width 300 the total is 208 and
     * each button is (208-6)/2 = 101 wide. A new config is built only to read its starting color
     * for this id.
     */
    @Override protected void init(){int c=width/2,gap=6,total=Math.max(160,Math.min(208,width-16)),w=(total-gap)/2,y=height-28;addRenderableWidget(Button.builder(Component.literal("Default Color"),b->{F3TweaksConfig fresh=new F3TweaksConfig();F3TweaksConfig.get().setColor(id,fresh.color(id));F3TweaksConfig.save();}).bounds(c-total/2,y,w,20).build());addRenderableWidget(Button.builder(Component.literal("Done"),b->onClose()).bounds(c-total/2+w+gap,y,w,20).build());}
    /**
     * The current swatch is matched on RGB alone, ignoring the alpha byte. The hint sits below the
     * last row, and the row count is the ceiling of the palette length over cols.
     */
    @Override public void extractRenderState(GuiGraphicsExtractor g,int mx,int my,float d){super.extractRenderState(g,mx,my,d);int c=width/2;F3TweaksConfig cfg=F3TweaksConfig.get();int col=cfg.color(id),val=F3HudRenderer.valueTint(col,cfg.valueTintPercent);g.centeredText(font,F3TweaksConfig.displayName(id)+" Color",c,18,-1);String lab=F3TweaksConfig.displayName(id)+": ",sample="Preview Value";int total=font.width(lab)+font.width(sample),px=c-total/2;g.text(font,lab,px,42,col,true);g.text(font,sample,px+font.width(lab),42,val,true);g.centeredText(font,String.format("#%06X  •  Value tint %d%%",col&0xFFFFFF,cfg.valueTintPercent),c,56,-5592406);int cell=paletteCell(),gap=paletteGap(),cols=paletteCols(),gw=cols*cell+(cols-1)*gap,sx=c-gw/2,sy=paletteStartY();for(int i=0;i<P.length;i++){int x=sx+(i%cols)*(cell+gap),y=sy+(i/cols)*(cell+gap),p=P[i];g.fill(x,y,x+cell,y+cell,p);g.outline(x,y,cell,cell,(p&0xFFFFFF)==(col&0xFFFFFF)?-1:-11184811);if(mx>=x&&mx<=x+cell&&my>=y&&my<=y+cell)g.outline(x-2,y-2,cell+4,cell+4,-10040065);}g.centeredText(font,"Pick a color • values stay mostly white with a matching tint",c,sy+(((P.length+cols-1)/cols))*(cell+gap)+3,-4473925);}
    /**
     * Edges count as inside. With a gap of at least 2, neighbouring cells never share a point, so
     * a click selects at most one swatch. Clicks outside the grid fall through to super, which
     * reaches the buttons.
     */
    @Override public boolean mouseClicked(MouseButtonEvent e,boolean dbl){if(e.button()==0){int cell=paletteCell(),gap=paletteGap(),cols=paletteCols(),gw=cols*cell+(cols-1)*gap,sx=width/2-gw/2,sy=paletteStartY();for(int i=0;i<P.length;i++){int x=sx+(i%cols)*(cell+gap),y=sy+(i/cols)*(cell+gap);if(e.x()>=x&&e.x()<=x+cell&&e.y()>=y&&e.y()<=y+cell){F3TweaksConfig.get().setColor(id,P[i]);F3TweaksConfig.save();return true;}}}return super.mouseClicked(e,dbl);}
    /**
     * For example, width 320 and height 240 give 6 cols, gap 4 and 5 rows. byWidth is
     * (320-16-20)/6 = 47, and available is 240-34-76-14 = 116. byHeight is (116-16)/5 = 20, so the
     * cell is 20, and any result is held to 12..24.
     */
    private int paletteCols(){return width<190?5:6;}private int paletteGap(){return width<230?2:4;}private int paletteStartY(){return height<210?68:76;}private int paletteCell(){int cols=paletteCols(),gap=paletteGap(),rows=(P.length+cols-1)/cols,byWidth=Math.max(12,(width-16-(cols-1)*gap)/cols),bottom=height-34,available=Math.max(60,bottom-paletteStartY()-14),byHeight=Math.max(12,(available-(rows-1)*gap)/rows);return Math.max(12,Math.min(24,Math.min(byWidth,byHeight)));}
    @Override public void onClose(){F3TweaksConfig.save();ClientScreens.set(minecraft,parent);}
}
