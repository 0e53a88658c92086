/*
 * Shows each visible HUD module as a box of sample lines that can be dragged with the mouse or
 * nudged with the arrow keys. Every event rebuilds the sample groups and asks
 * F3HudRenderer.calculateBounds for fresh boxes, so positions always come from the config rather
 * than from a cache. The first click pins the automatically placed modules where they stand, so
 * moving one module does not reflow the rest. Drags change the config only in memory; release, a
 * nudge, Reset and closing save it. The bottom 32 px are kept for the buttons.
 */
package com.velrero.f3tweaks.screen;

import com.velrero.f3tweaks.ClientScreens;
import com.velrero.f3tweaks.config.F3TweaksConfig;
import com.velrero.f3tweaks.hud.F3HudRenderer;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

import org.lwjgl.glfw.GLFW;

public final class F3LayoutEditorScreen extends Screen {
    /**
     * dragging is null unless the left button is held on a module. ox and oy hold the pointer's
     * offset inside that module's box. frozen records whether freeze has run since the screen
     * opened or since the last reset.
     */
    private final Screen parent; private String selected="coordinates",dragging; private double ox,oy; private boolean frozen=false;
    public F3LayoutEditorScreen(Screen parent){super(Component.literal("F3Tweaks Layout Editor"));this.parent=parent;}
    /**
     * Clearing frozen after a reset makes the next click pin the restored default layout again.
     */
    @Override protected void init(){addRenderableWidget(Button.builder(Component.literal("Reset Layout"),b->{F3TweaksConfig.get().resetLayout();F3TweaksConfig.save();frozen=false;}).bounds(width/2-104,height-28,100,20).build());addRenderableWidget(Button.builder(Component.literal("Done"),b->onClose()).bounds(width/2+4,height-28,100,20).build());}
    /**
     * Bounds are computed over the full height, as the HUD's, so each module stands where the HUD
     * draws it at the same screen size.
     */
    @Override public void extractRenderState(GuiGraphicsExtractor g,int mx,int my,float d){super.extractRenderState(g,mx,my,d);g.centeredText(font,"Drag modules to move • Arrow keys nudge selected module",width/2,10,-1);Map<String,List<F3HudRenderer.Line>> groups=sample();Map<String,F3HudRenderer.Bounds> bounds=F3HudRenderer.calculateBounds(font,groups,F3TweaksConfig.get(),width,height);for(String id:F3TweaksConfig.ORDER){List<F3HudRenderer.Line> ls=groups.get(id);F3HudRenderer.Bounds b=bounds.get(id);if(ls==null||b==null)continue;int bg=id.equals(selected)?0x5533AAFF:0x44222222;g.fill(b.x(),b.y(),b.x()+b.width(),b.y()+b.height(),bg);g.outline(b.x(),b.y(),b.width(),b.height(),id.equals(selected)?-10040065:-11184811);int y=b.y()+2;for(F3HudRenderer.Line l:ls){String s=l.label()+l.value();g.text(font,s,b.x()+2,y,F3TweaksConfig.get().color(id),true);y+=font.lineHeight+3;} }}
    /**
     * Boxes are tested in ORDER, and the first that contains the point is picked. The layout is
     * pinned before the offset is taken, so the box stays under the pointer. E.g. a click at
     * (110,50) on a box at (100,40) stores an offset of (10,10).
     */
    @Override public boolean mouseClicked(MouseButtonEvent e,boolean dbl){if(e.button()==0){Map<String,F3HudRenderer.Bounds> b=F3HudRenderer.calculateBounds(font,sample(),F3TweaksConfig.get(),width,height);for(String id:F3TweaksConfig.ORDER){F3HudRenderer.Bounds bb=b.get(id);if(bb!=null&&bb.contains(e.x(),e.y())){freeze(b);selected=id;dragging=id;ox=e.x()-bb.x();oy=e.y()-bb.y();return true;}}}return super.mouseClicked(e,dbl);}
    /**
     * The box is clamped inside width by height-32, but stored as a fraction of the full width and
     * height; e.g. x 480 on width 960 is 0.5. Math.max(1,…) avoids dividing by zero. Nothing is
     * saved until release. With layoutSnap on, an edge within 4 px of an edge of that area or of
     * another module's box lines up with it first.
     */
    @Override public boolean mouseDragged(MouseButtonEvent e,double dx,double dy){if(dragging!=null){Map<String,F3HudRenderer.Bounds> all=F3HudRenderer.calculateBounds(font,sample(),F3TweaksConfig.get(),width,height);F3HudRenderer.Bounds b=all.get(dragging);if(b!=null){double nx=e.x()-ox,ny=e.y()-oy;if(F3TweaksConfig.get().layoutSnap){List<Integer> xs=new ArrayList<>(List.of(0,width)),ys=new ArrayList<>(List.of(0,height-32));all.forEach((id,o)->{if(!id.equals(dragging)){xs.add(o.x());xs.add(o.x()+o.width());ys.add(o.y());ys.add(o.y()+o.height());}});nx=snap(nx,b.width(),xs);ny=snap(ny,b.height(),ys);}nx=Math.max(0,Math.min(nx,width-b.width()));ny=Math.max(0,Math.min(ny,height-32-b.height()));F3TweaksConfig.get().setLayoutPosition(dragging,(float)(nx/Math.max(1,width)),(float)(ny/Math.max(1,height)));}return true;}return super.mouseDragged(e,dx,dy);}
    /**
     * The nearest edge within 4 px wins, for the box's near edge v or its far edge v+size.
     */
    private static double snap(double v,int size,List<Integer> edges){double best=v,d=4;for(int t:edges){if(Math.abs(v-t)<=d){d=Math.abs(v-t);best=t;}if(Math.abs(v+size-t)<=d){d=Math.abs(v+size-t);best=t-size;}}return best;}
    /**
     * Only a left-button release ends a drag, and the config is saved once here rather than on
     * every move.
     */
    @Override public boolean mouseReleased(MouseButtonEvent e){if(dragging!=null&&e.button()==0){dragging=null;F3TweaksConfig.save();return true;}return super.mouseReleased(e);}
    /**
     * Each arrow press moves the selected box one pixel and saves. y is capped so the box stays
     * above the button strip. E.g. on height 240, a box of height 20 at y 200 pressed down gives
     * min(201,188) = 188, stored as 188/240. Any other key goes to super, so Escape still closes
     * the screen.
     */
    @Override public boolean keyPressed(KeyEvent e){int k=e.key();int dx=0,dy=0;if(k==GLFW.GLFW_KEY_LEFT)dx=-1;else if(k==GLFW.GLFW_KEY_RIGHT)dx=1;else if(k==GLFW.GLFW_KEY_UP)dy=-1;else if(k==GLFW.GLFW_KEY_DOWN)dy=1;else return super.keyPressed(e);Map<String,F3HudRenderer.Bounds> b=F3HudRenderer.calculateBounds(font,sample(),F3TweaksConfig.get(),width,height);F3HudRenderer.Bounds bb=b.get(selected);if(bb!=null){F3TweaksConfig.get().setLayoutPosition(selected,(float)((bb.x()+dx)/(double)Math.max(1,width)),(float)(Math.min(bb.y()+dy,height-32-bb.height())/(double)Math.max(1,height)));F3TweaksConfig.save();}return true;}
    /**
     * Only modules without a custom position get their computed place written, so modules placed
     * earlier keep their stored fractions. This runs once until Reset clears frozen.
     */
    private void freeze(Map<String,F3HudRenderer.Bounds> b){if(frozen)return;for(String id:F3TweaksConfig.ORDER){F3HudRenderer.Bounds bb=b.get(id);if(bb!=null&&!F3TweaksConfig.get().layout(id).customPosition())F3TweaksConfig.get().setLayoutPosition(id,(float)(bb.x()/(double)Math.max(1,width)),(float)(bb.y()/(double)Math.max(1,height)));}frozen=true;}
    /**
     * Live groups from the client come first when minecraft is set. The placeholder lines then
     * cover the remaining modules, so every visible module has a box to drag. The LinkedHashMap
     * keeps the order of insertion.
     */
    private Map<String,List<F3HudRenderer.Line>> sample(){Map<String,List<F3HudRenderer.Line>> g=new LinkedHashMap<>();if(minecraft!=null)g.putAll(F3HudRenderer.buildCoreGroups(minecraft));F3TweaksConfig c=F3TweaksConfig.get();sample(g,c,"version","Minecraft","26.x / Fabric");sample(g,c,"server_ticks","Server","20 TPS / 50 ms");sample(g,c,"render_entities","Entities","42 / 128");sample(g,c,"facing","Facing","north (-Z)");sample(g,c,"light","Light","15 sky / 7 block");sample(g,c,"difficulty","Difficulty","1.50 / Day 12");sample(g,c,"sound","Sounds","12 / 247");sample(g,c,"world","Heightmap","M: 72 / O: 68");sample(g,c,"java","Java","25 64bit");sample(g,c,"memory","Memory","2048 / 4096 MB");sample(g,c,"cpu","CPU","Processor");sample(g,c,"gpu","GPU","Graphics Card");sample(g,c,"display","Display","1920x1080");sample(g,c,"system_other","System","Other debug information");sample(g,c,"target_block","Targeted Block","minecraft:stone");sample(g,c,"target_fluid","Targeted Fluid","minecraft:water");sample(g,c,"target_entity","Targeted Entity","minecraft:zombie");sample(g,c,"misc","Debug","Other information");return g;}
    /**
     * A placeholder is skipped when the module is hidden in the config or its id already has live
     * lines, so real data wins.
     */
    private static void sample(Map<String,List<F3HudRenderer.Line>> g,F3TweaksConfig c,String id,String l,String v){if(c.isVisible(id)&&!g.containsKey(id))F3HudRenderer.add(g,F3HudRenderer.line(l,v,id));}
    /**
     * The config is saved again on close, so changes made in memory persist.
     */
    @Override public void onClose(){F3TweaksConfig.save();ClientScreens.set(minecraft,parent);}
}
