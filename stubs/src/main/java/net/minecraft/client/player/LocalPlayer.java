// Stand-in for Minecraft's local player: where it stands and which way it looks.
package net.minecraft.client.player;

import net.minecraft.core.BlockPos;

public class LocalPlayer {
    /**
     * Position and rotation are final here, unlike Minecraft's player, which moves and turns.
     */
    private final double x;
    private final double y;
    private final double z;
    private final float yRot;

    public LocalPlayer(double x, double y, double z, float yRot) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.yRot = yRot;
    }

    public double getX() { return x; }

    public double getY() { return y; }

    public double getZ() { return z; }

    public float getYRot() { return yRot; }

    public BlockPos blockPosition() { return new BlockPos((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z)); }
}
