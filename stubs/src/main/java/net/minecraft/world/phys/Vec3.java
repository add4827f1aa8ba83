// Stand-in for Minecraft 1.20.1: a point or vector of doubles.
package net.minecraft.world.phys;

import net.minecraft.core.Position;
import net.minecraft.core.Vec3i;

public class Vec3 implements Position {
    public final double f_82479_, f_82480_, f_82481_;

    public Vec3(double x, double y, double z) {
        f_82479_ = x;
        f_82480_ = y;
        f_82481_ = z;
    }

    public static Vec3 m_82512_(Vec3i v) { return new Vec3(v.m_123341_() + 0.5, v.m_123342_() + 0.5, v.m_123343_() + 0.5); }

    @Override public double m_7096_() { return f_82479_; }

    @Override public double m_7098_() { return f_82480_; }

    @Override public double m_7094_() { return f_82481_; }
}
