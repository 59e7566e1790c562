/*
 * Groups fixed int constants into eight nested holders: ColorIds, DimenIds, DrawableIds,
 * LayoutIds, ResourceIds, StringIds, StyleIds and ThemeIds, with no methods or mutable state.
 * Every value is a compile-time constant, so Java copies it into each class that reads it, and a
 * changed number takes effect elsewhere only after those classes are recompiled. The holders'
 * value ranges do not overlap, so no number appears in two holders. Every value is positive and
 * below Integer.MAX_VALUE. Members are named by letters, with a digit suffix once single letters
 * run out, and no two members of one holder share a value.
 */
package com.jaltatia.dealer;

public final class AppResourceIds {
  /**
   * Holds 106 constants, a through b1, whose values rise strictly in declaration order from
   * 2131755008 to 2131755803. Runs of consecutive values are broken by gaps, such as a to b
   * (2131755008 to 2131755055) and u to v (2131755074 to 2131755077), so an inserted value must
   * fall between its neighbours to keep the ascending order.
   */
  public static final class ColorIds {
    public static final int a = 2131755008;

    public static final int b = 2131755055;

    public static final int c = 2131755056;

    public static final int d = 2131755057;

    public static final int e = 2131755058;

    public static final int f = 2131755059;

    public static final int g = 2131755060;

    public static final int h = 2131755061;

    public static final int i = 2131755062;

    public static final int j = 2131755063;

    public static final int k = 2131755064;

    public static final int l = 2131755065;

    public static final int m = 2131755066;

    public static final int n = 2131755067;

    public static final int o = 2131755068;

    public static final int p = 2131755069;

    public static final int q = 2131755070;

    public static final int r = 2131755071;

    public static final int s = 2131755072;

    public static final int t = 2131755073;

    public static final int u = 2131755074;

    public static final int v = 2131755077;

    public static final int w = 2131755078;

    public static final int x = 2131755079;

    public static final int y = 2131755080;

    public static final int z = 2131755081;

    public static final int A = 2131755082;

    public static final int B = 2131755083;

    public static final int C = 2131755084;

    public static final int D = 2131755085;

    public static final int E = 2131755086;

    public static final int F = 2131755087;

    public static final int G = 2131755088;

    public static final int H = 2131755089;

    public static final int I = 2131755090;

    public static final int J = 2131755091;

    public static final int K = 2131755092;

    public static final int L = 2131755093;

    public static final int M = 2131755094;

    public static final int N = 2131755095;

    public static final int O = 2131755096;

    public static final int P = 2131755097;

    public static final int Q = 2131755098;

    public static final int R = 2131755099;

    public static final int S = 2131755100;

    public static final int T = 2131755101;

    public static final int U = 2131755102;

    public static final int V = 2131755103;

    public static final int W = 2131755104;

    public static final int X = 2131755105;

    public static final int Y = 2131755106;

    public static final int Z = 2131755107;

    public static final int a0 = 2131755108;

    public static final int b0 = 2131755109;

    public static final int c0 = 2131755110;

    public static final int d0 = 2131755111;

    public static final int e0 = 2131755112;

    public static final int f0 = 2131755113;

    public static final int g0 = 2131755114;

    public static final int h0 = 2131755115;

    public static final int i0 = 2131755116;

    public static final int j0 = 2131755117;

    public static final int k0 = 2131755118;

    public static final int l0 = 2131755119;

    public static final int m0 = 2131755120;

    public static final int n0 = 2131755121;

    public static final int o0 = 2131755122;

    public static final int p0 = 2131755123;

    public static final int q0 = 2131755124;

    public static final int r0 = 2131755125;

    public static final int s0 = 2131755126;

    public static final int t0 = 2131755127;

    public static final int u0 = 2131755128;

    public static final int v0 = 2131755129;

    public static final int w0 = 2131755130;

    public static final int x0 = 2131755131;

    public static final int y0 = 2131755132;

    public static final int z0 = 2131755133;

    public static final int A0 = 2131755134;

    /**
     * Ends the unbroken run of 59 consecutive values that starts at v.
     */
    public static final int B0 = 2131755135;

    /**
     * From here the values spread out, with steps ranging from 9 (D0 to E0) up to 272 (I0
     * 2131755406 to J0 2131755678).
     */
    public static final int C0 = 2131755255;

    public static final int D0 = 2131755271;

    public static final int E0 = 2131755280;

    public static final int F0 = 2131755290;

    public static final int G0 = 2131755318;

    public static final int H0 = 2131755329;

    public static final int I0 = 2131755406;

    public static final int J0 = 2131755678;

    public static final int K0 = 2131755715;

    public static final int L0 = 2131755717;

    public static final int M0 = 2131755718;

    public static final int N0 = 2131755719;

    public static final int O0 = 2131755721;

    public static final int P0 = 2131755736;

    public static final int Q0 = 2131755737;

    public static final int R0 = 2131755738;

    public static final int S0 = 2131755747;

    public static final int T0 = 2131755749;

    public static final int U0 = 2131755750;

    public static final int V0 = 2131755751;

    public static final int W0 = 2131755752;

    public static final int X0 = 2131755753;

    public static final int Y0 = 2131755770;

    public static final int Z0 = 2131755771;

    public static final int a1 = 2131755772;

    /**
     * Largest value in this holder, so a constant appended after it keeps the ascending order only
     * with a value above 2131755803.
     */
    public static final int b1 = 2131755803;
  }

  /**
   * Four constants in ascending order, spread far apart: d exceeds a by 233 (2131821008 minus
   * 2131820775).
   */
  public static final class DimenIds {
    public static final int a = 2131820775;

    public static final int b = 2131820885;

    public static final int c = 2131821003;

    public static final int d = 2131821008;
  }

  /**
   * Eight constants in ascending order; d to g form a consecutive run (2131230977 to 2131230980),
   * and the rest stand apart.
   */
  public static final class DrawableIds {
    public static final int a = 2131230826;

    public static final int b = 2131230829;

    public static final int c = 2131230907;

    public static final int d = 2131230977;

    public static final int e = 2131230978;

    public static final int f = 2131230979;

    public static final int g = 2131230980;

    public static final int h = 2131230993;
  }

  /**
   * Two consecutive values, which are the lowest numbers in the file.
   */
  public static final class LayoutIds {
    public static final int a = 2130903049;

    public static final int b = 2130903050;
  }

  /**
   * Holds 44 constants whose declaration order differs from value order. The uppercase A to R,
   * declared first, hold 2131296697 to 2131296838, above every lowercase member, and lowercase z
   * (2131296696) sits one below A. Sorted by value, the members therefore run a to z, then A to R.
   */
  public static final class ResourceIds {
    public static final int A = 2131296697;

    public static final int B = 2131296698;

    public static final int C = 2131296699;

    public static final int D = 2131296700;

    public static final int E = 2131296724;

    public static final int F = 2131296725;

    public static final int G = 2131296726;

    public static final int H = 2131296727;

    public static final int I = 2131296728;

    public static final int J = 2131296729;

    /**
     * K to R form a consecutive run after a jump of 102 from J.
     */
    public static final int K = 2131296831;

    public static final int L = 2131296832;

    public static final int M = 2131296833;

    public static final int N = 2131296834;

    public static final int O = 2131296835;

    public static final int P = 2131296836;

    public static final int Q = 2131296837;

    public static final int R = 2131296838;

    public static final int a = 2131296270;

    public static final int b = 2131296271;

    public static final int c = 2131296272;

    public static final int d = 2131296356;

    public static final int e = 2131296443;

    public static final int f = 2131296529;

    public static final int g = 2131296546;

    public static final int h = 2131296552;

    public static final int i = 2131296558;

    public static final int j = 2131296560;

    public static final int k = 2131296561;

    public static final int l = 2131296566;

    public static final int m = 2131296569;

    public static final int n = 2131296570;

    public static final int o = 2131296571;

    public static final int p = 2131296629;

    public static final int q = 2131296630;

    public static final int r = 2131296631;

    public static final int s = 2131296635;

    public static final int t = 2131296686;

    public static final int u = 2131296691;

    public static final int v = 2131296692;

    public static final int w = 2131296693;

    public static final int x = 2131296694;

    public static final int y = 2131296695;

    public static final int z = 2131296696;
  }

  /**
   * Nine constants in ascending order: a to e are consecutive, f skips one value (2131492899 after
   * 2131492897), and g to i are spread wider.
   */
  public static final class StringIds {
    public static final int a = 2131492893;

    public static final int b = 2131492894;

    public static final int c = 2131492895;

    public static final int d = 2131492896;

    public static final int e = 2131492897;

    public static final int f = 2131492899;

    public static final int g = 2131492943;

    public static final int h = 2131492947;

    public static final int i = 2131492950;
  }

  /**
   * Two members whose values differ by one.
   */
  public static final class StyleIds {
    public static final int a = 2131558400;

    public static final int b = 2131558401;
  }

  /**
   * Single constant, and the largest value in the file.
   */
  public static final class ThemeIds {
    public static final int a = 2131951616;
  }
}
