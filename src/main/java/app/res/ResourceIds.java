/*
 * Holds fixed data and no behavior: int fields whose values lie between 0 and 62, and int arrays,
 * all public, static and final. The int fields are compile-time constants copied into each
 * reader's bytecode, while the arrays are built once when the class is first initialized and are
 * then shared by reference. Nothing here ties a constant to an array; a caller makes that pairing,
 * and it holds only while the constant is below that array's length and the array keeps its
 * written order. Many arrays share values at different positions, so positions do not carry
 * between arrays.
 */
package app.res;

/**
 * Arrays of attribute resource ids and the index constants into them.
 */
public final class ResourceIds {

    /**
     * A literal initializer makes A0, like every int field here, a constant variable: javac copies
     * its value into each class that reads it, and such a read does not start initialization of
     * this class or build any of the arrays below. A changed value reaches other classes only when
     * they are recompiled, so a caller built earlier keeps using the old number.
     */
    public static final int A0 = 0;

    public static final int A1 = 1;

    /**
     * A2 through G2 step from 6 to 12, then H2 and I2 take 15 and 16, so names that follow each
     * other in letter order need not hold consecutive values; check the number itself, not the
     * letter, before pairing a constant with a position.
     */
    public static final int A2 = 6;

    public static final int A3 = 10;

    public static final int A6 = 3;

    /**
     * A7 through F7 hold 57 to 62, and F7 is the largest int value in the class. An array used
     * with F7 needs at least 63 elements: w6 has exactly 63, so 62 is its last valid position, and
     * B with 127 has room for every constant here.
     */
    public static final int A7 = 57;

    public static final int B0 = 1;

    public static final int B2 = 7;

    public static final int B3 = 11;

    public static final int B4 = 0;

    public static final int B6 = 4;

    public static final int B7 = 58;

    public static final int C0 = 2;

    public static final int C1 = 0;

    public static final int C2 = 8;

    public static final int C3 = 12;

    public static final int C6 = 5;

    public static final int C7 = 59;

    /**
     * The names made of one letter alone form runs that restart at 0: D to J hold 0 to 6, M to W
     * hold 0 to 10, Y and Z hold 0 and 1, l to s hold 0 to 7, and v and w hold 0 and 1. D, M, Y, l
     * and v are all 0, yet each is only as valid as the array it is used with.
     */
    public static final int D = 0;

    public static final int D0 = 3;

    public static final int D1 = 1;

    public static final int D2 = 9;

    public static final int D3 = 13;

    public static final int D6 = 6;

    public static final int D7 = 60;

    public static final int E = 1;

    public static final int E0 = 4;

    public static final int E1 = 2;

    public static final int E2 = 10;

    public static final int E3 = 14;

    public static final int E6 = 7;

    public static final int E7 = 61;

    public static final int F = 2;

    public static final int F0 = 5;

    public static final int F2 = 11;

    public static final int F3 = 15;

    public static final int F6 = 8;

    public static final int F7 = 62;

    public static final int G = 3;

    public static final int G0 = 6;

    /**
     * C1 to E1 hold 0 to 2, and G1 starts a second run that climbs one step per letter up to W1 =
     * 16, so C1 and G1 share the value 0.
     */
    public static final int G1 = 0;

    public static final int G2 = 12;

    public static final int G3 = 16;

    public static final int G5 = 0;

    public static final int G6 = 9;

    public static final int H = 4;

    public static final int H0 = 7;

    public static final int H1 = 1;

    public static final int H2 = 15;

    /**
     * H3 follows G3 = 16 with 19, leaving 17 and 18 out of the A3 to I3 run, which otherwise
     * counts up from A3 = 10.
     */
    public static final int H3 = 19;

    public static final int H5 = 1;

    public static final int H6 = 10;

    /**
     * H7, I7 and J7 restart at 0, 1 and 2, while a7 to x7 fill 29 to 52. By value, the int names
     * ending in 7 cover 0 to 2 and 29 to 62, with 53 and 54 missing between x7 and y7.
     */
    public static final int H7 = 0;

    public static final int I = 5;

    public static final int I0 = 8;

    public static final int I1 = 2;

    public static final int I2 = 16;

    public static final int I3 = 20;

    public static final int I5 = 2;

    public static final int I6 = 11;

    public static final int I7 = 1;

    public static final int J = 6;

    public static final int J0 = 9;

    public static final int J1 = 3;

    public static final int J5 = 3;

    public static final int J6 = 12;

    public static final int J7 = 2;

    public static final int K0 = 10;

    public static final int K1 = 4;

    /**
     * K2 stands alone at 0, and the other runs ending in 2 also begin at 0: M2 and N2, R2 to T2,
     * Y2 and Z2, l2 to p2, r2 and s2, and u2 to z2. l2 to p2 skip 1, since l2 is 0 and m2 is 2.
     */
    public static final int K2 = 0;

    public static final int K3 = 0;

    public static final int K5 = 4;

    public static final int K6 = 13;

    public static final int L0 = 11;

    public static final int L1 = 5;

    public static final int L3 = 1;

    public static final int L5 = 5;

    public static final int L6 = 14;

    public static final int M = 0;

    public static final int M0 = 12;

    public static final int M1 = 6;

    public static final int M2 = 0;

    public static final int M3 = 2;

    public static final int M5 = 6;

    public static final int M6 = 15;

    public static final int N = 1;

    public static final int N0 = 13;

    public static final int N1 = 7;

    public static final int N2 = 1;

    public static final int N5 = 7;

    public static final int N6 = 16;

    public static final int O = 2;

    public static final int O0 = 14;

    public static final int O1 = 8;

    public static final int O3 = 1;

    public static final int O5 = 8;

    public static final int O6 = 17;

    public static final int P = 3;

    public static final int P0 = 15;

    public static final int P1 = 9;

    public static final int P3 = 2;

    public static final int P5 = 9;

    public static final int P6 = 18;

    public static final int Q = 4;

    public static final int Q0 = 16;

    public static final int Q1 = 10;

    public static final int Q3 = 3;

    public static final int Q5 = 10;

    public static final int Q6 = 19;

    public static final int R = 5;

    public static final int R0 = 17;

    public static final int R1 = 11;

    public static final int R2 = 0;

    public static final int R3 = 4;

    public static final int R5 = 11;

    public static final int R6 = 20;

    public static final int S = 6;

    public static final int S0 = 18;

    public static final int S1 = 12;

    public static final int S2 = 1;

    /**
     * In the run O3 to V3, R3 is 4 and S3 is 6, so this run has no name for 5; T3 to V3 continue
     * from 7 to 9.
     */
    public static final int S3 = 6;

    public static final int S4 = 0;

    public static final int S5 = 12;

    public static final int S6 = 21;

    public static final int T = 7;

    public static final int T0 = 19;

    public static final int T1 = 13;

    public static final int T2 = 2;

    public static final int T3 = 7;

    public static final int T5 = 13;

    public static final int T6 = 22;

    public static final int U = 8;

    public static final int U0 = 20;

    public static final int U1 = 14;

    public static final int U3 = 8;

    public static final int U5 = 14;

    public static final int U6 = 23;

    public static final int V = 9;

    public static final int V0 = 21;

    public static final int V1 = 15;

    public static final int V3 = 9;

    public static final int V5 = 15;

    public static final int V6 = 24;

    public static final int W = 10;

    public static final int W0 = 22;

    public static final int W1 = 16;

    public static final int W5 = 16;

    public static final int W6 = 25;

    public static final int X0 = 23;

    public static final int X3 = 0;

    public static final int X5 = 17;

    public static final int X6 = 26;

    public static final int Y = 0;

    public static final int Y0 = 24;

    public static final int Y1 = 0;

    public static final int Y2 = 0;

    public static final int Y3 = 1;

    public static final int Y4 = 0;

    public static final int Y5 = 18;

    public static final int Y6 = 27;

    public static final int Z = 1;

    public static final int Z0 = 25;

    public static final int Z1 = 1;

    public static final int Z2 = 1;

    public static final int Z3 = 2;

    public static final int Z5 = 19;

    public static final int Z6 = 28;

    /**
     * The lowercase a0 to j0 hold 2 to 11, the same values as n0 to w0. A0 to Z0 form a separate
     * run from 0 to 25, so a0, n0 and C0 all equal 2.
     */
    public static final int a0 = 2;

    /**
     * By value a1 to l1 continue where Z0 = 25 stops, holding 26 to 37; m1 then jumps to 39, and
     * n1 and o1 follow with 40 and 41.
     */
    public static final int a1 = 26;

    /**
     * a3 repeats the 2 held by Z3 instead of taking 3 after X3 = 0, Y3 = 1 and Z3 = 2.
     */
    public static final int a3 = 2;

    /**
     * Y4 is 0, but a4 to g4 continue at 3 to 9, skipping 1 and 2. The shorter runs j4 and k4, m4
     * and n4, p4 and q4 hold 0 and 1, while s4 to u4 and w4 to y4 hold 0 to 2.
     */
    public static final int a4 = 3;

    /**
     * A6 to Z6 count 3 to 28, and a6 to f6 hold 20 to 25, the same numbers as R6 to W6. h6 to t6
     * begin again at 0 and skip 11 and 13, since r6 is 10, s6 is 12 and t6 is 14.
     */
    public static final int a6 = 20;

    public static final int a7 = 29;

    public static final int b0 = 3;

    public static final int b1 = 27;

    public static final int b4 = 4;

    /**
     * The names ending in 5 form three runs that each start at 0: G5 to Z5 count to 19, b5 to k5
     * count to 9, and p5 to w5 count to 7.
     */
    public static final int b5 = 0;

    public static final int b6 = 21;

    public static final int b7 = 30;

    public static final int c0 = 4;

    public static final int c1 = 28;

    public static final int c4 = 5;

    public static final int c5 = 1;

    public static final int c6 = 22;

    public static final int c7 = 31;

    public static final int d0 = 5;

    public static final int d1 = 29;

    public static final int d4 = 6;

    public static final int d5 = 2;

    public static final int d6 = 23;

    public static final int d7 = 32;

    public static final int e0 = 6;

    public static final int e1 = 30;

    public static final int e4 = 7;

    public static final int e5 = 3;

    public static final int e6 = 24;

    public static final int e7 = 33;

    public static final int f0 = 7;

    public static final int f1 = 31;

    public static final int f4 = 8;

    public static final int f5 = 4;

    public static final int f6 = 25;

    public static final int f7 = 34;

    public static final int g0 = 8;

    public static final int g1 = 32;

    public static final int g4 = 9;

    public static final int g5 = 5;

    public static final int g7 = 35;

    public static final int h0 = 9;

    public static final int h1 = 33;

    public static final int h5 = 6;

    public static final int h6 = 0;

    public static final int h7 = 36;

    public static final int i0 = 10;

    public static final int i1 = 34;

    public static final int i5 = 7;

    public static final int i6 = 1;

    public static final int i7 = 37;

    public static final int j0 = 11;

    public static final int j1 = 35;

    public static final int j4 = 0;

    public static final int j5 = 8;

    public static final int j6 = 2;

    public static final int j7 = 38;

    public static final int k1 = 36;

    public static final int k4 = 1;

    public static final int k5 = 9;

    public static final int k6 = 3;

    public static final int k7 = 39;

    public static final int l = 0;

    public static final int l0 = 0;

    public static final int l1 = 37;

    public static final int l2 = 0;

    public static final int l6 = 4;

    public static final int l7 = 40;

    public static final int m = 1;

    public static final int m0 = 1;

    public static final int m1 = 39;

    public static final int m2 = 2;

    public static final int m4 = 0;

    public static final int m6 = 5;

    public static final int m7 = 41;

    public static final int n = 2;

    public static final int n0 = 2;

    public static final int n1 = 40;

    public static final int n2 = 3;

    public static final int n4 = 1;

    public static final int n6 = 6;

    public static final int n7 = 42;

    public static final int o = 3;

    public static final int o0 = 3;

    public static final int o1 = 41;

    public static final int o2 = 4;

    public static final int o3 = 0;

    public static final int o6 = 7;

    public static final int o7 = 43;

    public static final int p = 4;

    public static final int p0 = 4;

    public static final int p2 = 5;

    public static final int p4 = 0;

    public static final int p5 = 0;

    public static final int p6 = 8;

    public static final int p7 = 44;

    public static final int q = 5;

    public static final int q0 = 5;

    /**
     * q1 to w1 count 0 to 6, and Y1 and Z1 hold 0 and 1, so these runs overlap C1 to E1 and G1 to
     * W1 on their low values.
     */
    public static final int q1 = 0;

    public static final int q3 = 0;

    public static final int q4 = 1;

    public static final int q5 = 1;

    public static final int q6 = 9;

    public static final int q7 = 45;

    public static final int r = 6;

    public static final int r0 = 6;

    public static final int r1 = 1;

    public static final int r2 = 0;

    public static final int r3 = 1;

    public static final int r5 = 2;

    public static final int r6 = 10;

    public static final int r7 = 46;

    public static final int s = 7;

    public static final int s0 = 7;

    public static final int s1 = 2;

    public static final int s2 = 1;

    public static final int s3 = 2;

    public static final int s4 = 0;

    public static final int s5 = 3;

    public static final int s6 = 12;

    public static final int s7 = 47;

    public static final int t0 = 8;

    public static final int t1 = 3;

    public static final int t3 = 3;

    public static final int t4 = 1;

    public static final int t5 = 4;

    public static final int t6 = 14;

    public static final int t7 = 48;

    public static final int u0 = 9;

    public static final int u1 = 4;

    public static final int u2 = 0;

    public static final int u3 = 4;

    public static final int u4 = 2;

    public static final int u5 = 5;

    public static final int u7 = 49;

    public static final int v = 0;

    public static final int v0 = 10;

    public static final int v1 = 5;

    public static final int v2 = 1;

    public static final int v3 = 5;

    public static final int v5 = 6;

    public static final int v6 = 0;

    public static final int v7 = 50;

    public static final int w = 1;

    public static final int w0 = 11;

    public static final int w1 = 6;

    public static final int w2 = 2;

    public static final int w3 = 6;

    public static final int w4 = 0;

    public static final int w5 = 7;

    public static final int w7 = 51;

    public static final int x2 = 3;

    public static final int x3 = 7;

    public static final int x4 = 1;

    public static final int x6 = 0;

    public static final int x7 = 52;

    public static final int y2 = 4;

    public static final int y3 = 8;

    public static final int y4 = 2;

    public static final int y6 = 1;

    /**
     * y7 is 55 although x7 is 52; the gap covers 53 and 54, and z7 = 56 leads straight into A7 =
     * 57.
     */
    public static final int y7 = 55;

    public static final int z1 = 0;

    public static final int z2 = 5;

    public static final int z3 = 9;

    public static final int z6 = 2;

    public static final int z7 = 56;

    /**
     * Holds 29 values in ascending order, so 28 is its last valid position. e reuses five of them:
     * e[0], e[1], e[3], e[4] and e[5] equal a[0], a[1], a[13], a[26] and a[28], so a position that
     * picks a value in e picks a different value in a.
     */
    public static final int[] a = {
            2130968644, 2130968651, 2130968652, 2130968807, 2130968808, 2130968809, 2130968810, 2130968811,
            2130968812, 2130968850, 2130968876, 2130968877, 2130968903, 2130968993, 2130969000, 2130969006,
            2130969007, 2130969010, 2130969024, 2130969044, 2130969164, 2130969235, 2130969284, 2130969301,
            2130969302, 2130969410, 2130969413, 2130969510, 2130969520
    };

    /**
     * One element, so 0 is its only valid position; any constant above 0 used with b throws
     * ArrayIndexOutOfBoundsException. Its value is also the first value of h2 and of i3.
     */
    public static final int[] b = {16842931};

    /**
     * Its single value is also y0[0].
     */
    public static final int[] c = {16843071};

    /**
     * Has length 0: a loop over it runs zero times, and reading any position, even 0, throws
     * ArrayIndexOutOfBoundsException, so no int constant in this class is a valid position for it.
     */
    public static final int[] d = {};

    /**
     * Only e[2], 2130968768, is absent from a; the other five values match entries of a at the
     * positions listed there.
     */
    public static final int[] e = {
            2130968644, 2130968651, 2130968768, 2130968993, 2130969413, 2130969520
    };

    public static final int[] f = {2130968926, 2130969030};

    public static final int[] g = {
            16842994, 2130968699, 2130968700, 2130969152, 2130969153, 2130969231, 2130969369, 2130969371
    };

    /**
     * Same six values in the same order as z5, but the two initializers create two distinct array
     * objects, so h == z5 is false, and a write to an element of one is not seen through the
     * other.
     */
    public static final int[] h = {16843036, 16843156, 16843157, 16843158, 16843532, 16843533};

    /**
     * Its second value, 16843161, is j[0] and the sole value of A5.
     */
    public static final int[] i = {16842960, 16843161};

    public static final int[] j = {16843161, 16843849, 16843850, 16843851};

    /**
     * Opens with 16842964, as p3, L4 and Q7 also do; its 2130968903, at position 3, also appears
     * in a, k2, L, X, t2, p3, L4 and o5.
     */
    public static final int[] k = {16842964, 16843919, 16844096, 2130968903, 2130968927, 2130969137, 2130969138, 2130969401};

    public static final int[] t = {2130969395, 2130969396, 2130969398, 2130969399};

    public static final int[] u = {2130969135, 2130969136};

    public static final int[] x = {16843033, 2130969385, 2130969508, 2130969509};

    public static final int[] y = {16843074, 2130969504, 2130969505, 2130969506};

    /**
     * Starts with 16842804, the same first value as A, z0, G7, L7 and v4, so position 0 holds that
     * value in all six arrays.
     */
    public static final int[] z = {16842804, 16843117, 16843118, 16843119, 16843120, 16843666, 16843667};

    /**
     * Holds 21 values; after its first, positions 1 to 5 hold the consecutive values 2130968638 to
     * 2130968642.
     */
    public static final int[] A = {
            16842804, 2130968638, 2130968639, 2130968640, 2130968641, 2130968642, 2130968885, 2130968886,
            2130968887, 2130968888, 2130968890, 2130968891, 2130968892, 2130968893, 2130968951, 2130968973,
            2130968982, 2130969067, 2130969141, 2130969460, 2130969488
    };

    /**
     * Holds 127 values, so positions 0 to 126 are valid and every int constant in the class fits
     * inside it. Positions 2 to 14 hold 2130968576 to 2130968588 in unbroken order; 2130968589 is
     * absent, so position 15 holds 2130968590.
     */
    public static final int[] B = {
            16842839, 16842926, 2130968576, 2130968577, 2130968578, 2130968579, 2130968580, 2130968581,
            2130968582, 2130968583, 2130968584, 2130968585, 2130968586, 2130968587, 2130968588, 2130968590,
            2130968591, 2130968592, 2130968593, 2130968594, 2130968595, 2130968596, 2130968597, 2130968598,
            2130968599, 2130968600, 2130968601, 2130968602, 2130968603, 2130968604, 2130968605, 2130968606,
            2130968607, 2130968608, 2130968612, 2130968617, 2130968618, 2130968619, 2130968620, 2130968637,
            2130968675, 2130968692, 2130968693, 2130968694, 2130968695, 2130968696, 2130968702, 2130968703,
            2130968723, 2130968732, 2130968776, 2130968777, 2130968778, 2130968779, 2130968780, 2130968781,
            2130968782, 2130968789, 2130968790, 2130968797, 2130968822, 2130968867, 2130968872, 2130968873,
            2130968878, 2130968880, 2130968895, 2130968896, 2130968899, 2130968900, 2130968902, 2130969006,
            2130969022, 2130969148, 2130969149, 2130969150, 2130969151, 2130969154, 2130969155, 2130969156,
            2130969157, 2130969158, 2130969159, 2130969160, 2130969161, 2130969162, 2130969259, 2130969260,
            2130969261, 2130969283, 2130969285, 2130969305, 2130969307, 2130969308, 2130969309, 2130969326,
            2130969329, 2130969331, 2130969332, 2130969382, 2130969383, 2130969425, 2130969471, 2130969473,
            2130969474, 2130969475, 2130969477, 2130969478, 2130969479, 2130969480, 2130969483, 2130969484,
            2130969522, 2130969523, 2130969524, 2130969525, 2130969564, 2130969574, 2130969575, 2130969576,
            2130969577, 2130969578, 2130969579, 2130969580, 2130969581, 2130969582, 2130969583
    };

    public static final int[] C = {
            2130968645, 2130968655, 2130968657, 2130969008, 2130969202, 2130969240, 2130969563
    };

    public static final int[] K = {16843065, 2130968998, 2130969025, 2130969212, 2130969361, 2130969363, 2130969532, 2130969535, 2130969537};

    /**
     * Holds 11 values, and its last three, at positions 8 to 10, are the whole of X2, where they
     * sit at positions 0 to 2. A position chosen for X2 must be raised by 8 to reach the same
     * value in L.
     */
    public static final int[] L = {2130968653, 2130968903, 2130968938, 2130968939, 2130968940, 2130968941, 2130968942, 2130969001, 2130969253, 2130969255, 2130969256};

    /**
     * Shares its first two values, 2130968653 and 2130968903, with L at the same positions 0 and
     * 1; from position 2 on, the two arrays differ.
     */
    public static final int[] X = {2130968653, 2130968903, 2130969036, 2130969039, 2130969041, 2130969042, 2130969045, 2130969057, 2130969058, 2130969059, 2130969066, 2130969209};

    /**
     * Holds 13 values and ends with 2130969335 and 2130969338, the pair that makes up all of o4.
     * The same pair also occurs in z0, t2, p3, h4, L4, l5 and w6, at other positions.
     */
    public static final int[] k0 = {
            16843840, 2130968653, 2130968664, 2130968665, 2130968666, 2130968667, 2130968668, 2130968670,
            2130968671, 2130968672, 2130968988, 2130969335, 2130969338
    };

    public static final int[] x0 = {2130968624};

    /**
     * Holds 13 values. Its last five, 2130968813, 2130968814, 2130968816, 2130968817 and
     * 2130968819, reappear at the start of l5 with 2130968815 and 2130968818 placed between them,
     * so 2130968816 is y0[10] but l5[3].
     */
    public static final int[] y0 = {
            16843071, 16843072, 2130968713, 2130968714, 2130968715, 2130968717, 2130968718, 2130968719,
            2130968813, 2130968814, 2130968816, 2130968817, 2130968819
    };

    public static final int[] z0 = {
            16842804, 16842901, 16842904, 16842923, 16843039, 16843087, 16843237, 2130968726, 2130968727,
            2130968730, 2130968731, 2130968733, 2130968734, 2130968735, 2130968737, 2130968738, 2130968739,
            2130968740, 2130968741, 2130968742, 2130968743, 2130968748, 2130968749, 2130968750, 2130968752,
            2130968761, 2130968762, 2130968763, 2130968764, 2130968765, 2130968766, 2130968767, 2130968916,
            2130968999, 2130969011, 2130969016, 2130969316, 2130969335, 2130969338, 2130969365, 2130969485,
            2130969489
    };

    /**
     * Its values at positions 4 and 6, 2130969333 and 2130969374, are J3[1] and J3[2]; here
     * 2130969372 sits between them.
     */
    public static final int[] p1 = {2130968725, 2130968744, 2130968745, 2130968746, 2130969333, 2130969372, 2130969374};

    public static final int[] x1 = {2130969026, 2130969028, 2130969029};

    public static final int[] y1 = {2130968757, 2130968760};

    /**
     * Its middle value, 2130969194, is the only value of R4.
     */
    public static final int[] B1 = {2130968758, 2130969194, 2130969334};

    public static final int[] F1 = {
            2130968772, 2130968773, 2130968820, 2130968929, 2130968930, 2130968931, 2130968932, 2130968933,
            2130968934, 2130968935, 2130969205, 2130969321, 2130969323, 2130969402, 2130969510, 2130969511,
            2130969521
    };

    public static final int[] X1 = {2130969079, 2130969080};

    public static final int[] a2 = {16843173, 16843551, 2130968625};

    public static final int[] b2 = {16843015, 2130968697, 2130968704, 2130968705};

    /**
     * c2, d2 and f2 share a long common stretch, but positions do not line up across them. For
     * example, 16843551 is c2[13], while f2 inserts 16843189 and 16843190 before it, so the same
     * value is f2[15].
     */
    public static final int[] c2 = {
            16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002,
            16843039, 16843040, 16843071, 16843072, 16843551, 16843552, 16843553, 16843554, 16843555, 16843556,
            16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840, 2130968629, 2130968659,
            2130968660, 2130968661, 2130968721, 2130968802, 2130968803, 2130968884, 2130968953, 2130968954,
            2130968955, 2130968956, 2130968957, 2130968958, 2130968959, 2130968960, 2130968961, 2130968962,
            2130968963, 2130968964, 2130968965, 2130968967, 2130968968, 2130968969, 2130968970, 2130968971,
            2130969081, 2130969082, 2130969083, 2130969084, 2130969085, 2130969086, 2130969087, 2130969088,
            2130969089, 2130969090, 2130969091, 2130969092, 2130969093, 2130969094, 2130969095, 2130969096,
            2130969097, 2130969098, 2130969099, 2130969100, 2130969101, 2130969102, 2130969103, 2130969104,
            2130969105, 2130969106, 2130969107, 2130969108, 2130969109, 2130969110, 2130969111, 2130969112,
            2130969113, 2130969114, 2130969115, 2130969116, 2130969117, 2130969118, 2130969119, 2130969120,
            2130969121, 2130969122, 2130969124, 2130969125, 2130969126, 2130969127, 2130969128, 2130969129,
            2130969130, 2130969131, 2130969225, 2130969226, 2130969268, 2130969277, 2130969541, 2130969543,
            2130969565
    };

    /**
     * Starts with the same 16842948 as c2 and f2 but diverges at position 1, where d2 holds
     * 16842965 and c2 holds 16842960.
     */
    public static final int[] d2 = {
            16842948, 16842965, 16842966, 16842967, 16842968, 16842969, 16842972, 16843039, 16843040,
            16843071, 16843072, 16843699, 16843700, 16843840, 2130968659, 2130968660, 2130968661, 2130968721,
            2130968799, 2130968802, 2130968803, 2130968953, 2130968954, 2130968955, 2130968956, 2130968957,
            2130968958, 2130968959, 2130968960, 2130968961, 2130968962, 2130968963, 2130968964, 2130968965,
            2130968967, 2130968968, 2130968969, 2130968970, 2130968971, 2130969073, 2130969081, 2130969082,
            2130969083, 2130969084, 2130969085, 2130969086, 2130969087, 2130969088, 2130969089, 2130969090,
            2130969091, 2130969092, 2130969093, 2130969094, 2130969095, 2130969096, 2130969097, 2130969098,
            2130969099, 2130969100, 2130969101, 2130969102, 2130969103, 2130969104, 2130969105, 2130969106,
            2130969107, 2130969108, 2130969109, 2130969110, 2130969111, 2130969112, 2130969113, 2130969114,
            2130969115, 2130969116, 2130969117, 2130969118, 2130969119, 2130969120, 2130969121, 2130969122,
            2130969124, 2130969125, 2130969126, 2130969127, 2130969128, 2130969129, 2130969130, 2130969131,
            2130969134
    };

    public static final int[] e2 = {2130968805, 2130969281};

    /**
     * Holds 112 values: all of c2 except its last, 2130969565, plus 16843189 and 16843190 after
     * 16843072 and 2130968866 after 2130968803. Each insert pushes every later value one position
     * further than in c2.
     */
    public static final int[] f2 = {
            16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002,
            16843039, 16843040, 16843071, 16843072, 16843189, 16843190, 16843551, 16843552, 16843553, 16843554,
            16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840,
            2130968629, 2130968659, 2130968660, 2130968661, 2130968721, 2130968802, 2130968803, 2130968866,
            2130968884, 2130968953, 2130968954, 2130968955, 2130968956, 2130968957, 2130968958, 2130968959,
            2130968960, 2130968961, 2130968962, 2130968963, 2130968964, 2130968965, 2130968967, 2130968968,
            2130968969, 2130968970, 2130968971, 2130969081, 2130969082, 2130969083, 2130969084, 2130969085,
            2130969086, 2130969087, 2130969088, 2130969089, 2130969090, 2130969091, 2130969092, 2130969093,
            2130969094, 2130969095, 2130969096, 2130969097, 2130969098, 2130969099, 2130969100, 2130969101,
            2130969102, 2130969103, 2130969104, 2130969105, 2130969106, 2130969107, 2130969108, 2130969109,
            2130969110, 2130969111, 2130969112, 2130969113, 2130969114, 2130969115, 2130969116, 2130969117,
            2130969118, 2130969119, 2130969120, 2130969121, 2130969122, 2130969124, 2130969125, 2130969126,
            2130969127, 2130969128, 2130969129, 2130969130, 2130969131, 2130969225, 2130969226, 2130969268,
            2130969277, 2130969541, 2130969543
    };

    public static final int[] g2 = {2130969063, 2130969400};

    public static final int[] h2 = {16842931, 2130969076, 2130969077, 2130969078, 2130969123, 2130969132, 2130969133};

    /**
     * Runs from 2130968844 to 2130968852, except that 2130968850 is absent here; that value is
     * a[9].
     */
    public static final int[] i2 = {2130968636, 2130968844, 2130968845, 2130968846, 2130968847, 2130968848, 2130968849, 2130968851, 2130968852};

    public static final int[] j2 = {2130968634, 2130968635, 2130968658, 2130968775, 2130968889, 2130968987, 2130969381, 2130969492};

    public static final int[] k2 = {2130968771, 2130968903, 2130968936, 2130968999, 2130969365, 2130969370};

    /**
     * Its first value is the only value of J2, whose single valid position is 0.
     */
    public static final int[] q2 = {2130968662, 2130968663};

    public static final int[] t2 = {
            16842766, 2130968653, 2130968654, 2130968674, 2130968903, 2130968916, 2130968943, 2130968944,
            2130968999, 2130969009, 2130969204, 2130969300, 2130969316, 2130969335, 2130969338, 2130969365,
            2130969558
    };

    public static final int[] J2 = {2130968662};

    public static final int[] L2 = {2130969053, 2130969143};

    /**
     * Holds seven consecutive values from 2130968974, so position p holds 2130968974 + p; for
     * example, O2[3] is 2130968977.
     */
    public static final int[] O2 = {2130968974, 2130968975, 2130968976, 2130968977, 2130968978, 2130968979, 2130968980};

    public static final int[] P2 = {16844082, 16844083, 16844095, 16844143, 16844144, 2130968972, 2130968981, 2130968982, 2130968983, 2130969548};

    public static final int[] Q2 = {16843017, 16843264, 2130968984};

    public static final int[] U2 = {
            16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048,
            16844049, 16844050, 16844051
    };

    public static final int[] V2 = {16843173, 16844052};

    public static final int[] W2 = {2130968627, 2130968691, 2130968821, 2130968841, 2130969251, 2130969317, 2130969318, 2130969319, 2130969567};

    public static final int[] X2 = {2130969253, 2130969255, 2130969256};

    /**
     * Holds 18 values, starting with the run 16843551 to 16843560. M7 equals b3 without its first
     * value, so M7[i] is b3[i + 1] for i from 0 to 10.
     */
    public static final int[] b3 = {
            16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559,
            16843560, 16843770, 16843840, 2130968843, 2130968986, 2130969225, 2130969227, 2130969541, 2130969543
    };

    /**
     * Holds 20 values. Its opening run lacks the 16843552 and 16843553 that b3 has, so from
     * 16843554 on, each shared value sits two positions earlier than in b3.
     */
    public static final int[] c3 = {
            16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770,
            16843840, 2130968843, 2130968986, 2130969225, 2130969227, 2130969541, 2130969543, 2130969569,
            2130969570, 2130969571, 2130969572
    };

    public static final int[] d3 = {
            2130968843, 2130968884, 2130968986, 2130969061, 2130969227, 2130969268, 2130969271, 2130969272,
            2130969273, 2130969274, 2130969375, 2130969541
    };

    /**
     * Matches c3 in positions 0 to 15. From position 16 it holds 2130969568 to 2130969571, where
     * c3 holds 2130969569 to 2130969572, so e3[17] equals c3[16].
     */
    public static final int[] e3 = {
            16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770,
            16843840, 2130968843, 2130968986, 2130969225, 2130969227, 2130969541, 2130969543, 2130969568,
            2130969569, 2130969570, 2130969571
    };

    public static final int[] f3 = {2130968986, 2130969227, 2130969228, 2130969229, 2130969242, 2130969244, 2130969245, 2130969545, 2130969546, 2130969547};

    /**
     * Holds 68 values. Its run from 2130969081 to 2130969131 lacks 2130969112, which c2 and f2
     * hold, and also lacks 2130969123.
     */
    public static final int[] g3 = {
            16842948, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843701, 16843702,
            2130968659, 2130968660, 2130968661, 2130968721, 2130968802, 2130968803, 2130969081, 2130969082,
            2130969083, 2130969084, 2130969085, 2130969086, 2130969087, 2130969088, 2130969089, 2130969090,
            2130969091, 2130969092, 2130969093, 2130969094, 2130969095, 2130969096, 2130969097, 2130969098,
            2130969099, 2130969100, 2130969101, 2130969102, 2130969103, 2130969104, 2130969105, 2130969106,
            2130969107, 2130969108, 2130969109, 2130969110, 2130969111, 2130969113, 2130969114, 2130969115,
            2130969116, 2130969117, 2130969118, 2130969119, 2130969120, 2130969121, 2130969122, 2130969124,
            2130969125, 2130969126, 2130969127, 2130969128, 2130969129, 2130969130, 2130969131, 2130969203,
            2130969207, 2130969211, 2130969215
    };

    public static final int[] h3 = {16842927, 16842948, 16843046, 16843047, 16843048, 2130968877, 2130968879, 2130969208, 2130969364};

    public static final int[] i3 = {16842931, 16842996, 16842997, 16843137};

    public static final int[] j3 = {2130969023, 2130969027};

    public static final int[] k3 = {16843436, 16843437};

    public static final int[] l3 = {2130968646, 2130968647, 2130968648, 2130968649};

    /**
     * Holds five consecutive values, so m3[p] is 2130969171 + p for p from 0 to 4.
     */
    public static final int[] m3 = {2130969171, 2130969172, 2130969173, 2130969174, 2130969175};

    public static final int[] n3 = {16843296};

    public static final int[] p3 = {
            16842964, 16843191, 16843192, 16843193, 16843194, 16843237, 2130968653, 2130968654, 2130968829,
            2130968903, 2130969010, 2130969012, 2130969013, 2130969014, 2130969017, 2130969018, 2130969316,
            2130969335, 2130969338, 2130969404, 2130969407
    };

    public static final int[] J3 = {2130968724, 2130969333, 2130969374};

    public static final int[] N3 = {
            16843277, 2130968855, 2130968856, 2130968857, 2130968858, 2130969239, 2130969306, 2130969584,
            2130969585, 2130969586
    };

    public static final int[] W3 = {
            16843191, 16843192, 16843193, 16843194, 2130969037, 2130969046, 2130969047, 2130969054,
            2130969055, 2130969059
    };

    public static final int[] h4 = {
            16843237, 2130968716, 2130968726, 2130968728, 2130968729, 2130968730, 2130969316, 2130969335,
            2130969338, 2130969397, 2130969404, 2130969407
    };

    /**
     * Holds the same two values, in the same order, as l4, but in a separate array object; D5
     * holds only the second of them.
     */
    public static final int[] i4 = {2130968704, 2130969559};

    public static final int[] l4 = {2130968704, 2130969559};

    public static final int[] o4 = {2130969335, 2130969338};

    /**
     * Differs from v4 only at position 0; positions 1 and 2 hold the same values in both arrays.
     */
    public static final int[] r4 = {16843958, 16844159, 2130969141};

    public static final int[] v4 = {16842804, 16844159, 2130969141};

    public static final int[] z4 = {2130968759, 2130969062};

    public static final int[] A4 = {2130969234};

    /**
     * Its first five values also appear in D4, but its last, 16843232, does not: D4 goes from
     * 16843231 straight to 16843233.
     */
    public static final int[] C4 = {16842766, 16842960, 16843156, 16843230, 16843231, 16843232};

    public static final int[] D4 = {
            16842754, 16842766, 16842960, 16843014, 16843156, 16843230, 16843231, 16843233, 16843234,
            16843235, 16843236, 16843237, 16843375, 2130968589, 2130968609, 2130968611, 2130968626, 2130968806,
            2130969017, 2130969018, 2130969241, 2130969362, 2130969527
    };

    public static final int[] E4 = {
            16842926, 16843052, 16843053, 16843054, 16843055, 16843056, 16843057, 2130969299, 2130969408
    };

    public static final int[] F4 = {2130969216, 2130969217, 2130969218, 2130969219, 2130969220, 2130969221};

    public static final int[] G4 = {2130968629, 2130968884, 2130969224, 2130969226, 2130969268, 2130969541};

    public static final int[] H4 = {2130969243, 2130969246};

    public static final int[] I4 = {2130968632, 2130968842, 2130969073, 2130969222, 2130969225, 2130969366};

    public static final int[] J4 = {2130968859, 2130969074};

    public static final int[] K4 = {2130969457, 2130969458, 2130969459};

    public static final int[] L4 = {
            16842964, 16842973, 16843039, 2130968903, 2130968992, 2130969036, 2130969038, 2130969040,
            2130969041, 2130969042, 2130969043, 2130969046, 2130969047, 2130969048, 2130969049, 2130969050,
            2130969051, 2130969052, 2130969056, 2130969059, 2130969209, 2130969335, 2130969338
    };

    public static final int[] M4 = {2130968756, 2130969456};

    public static final int[] N4 = {
            2130968881, 2130968882, 2130968883, 2130969139, 2130969199, 2130969206, 2130969230, 2130969238,
            2130969247, 2130969528, 2130969529, 2130969530
    };

    public static final int[] O4 = {16843126, 16843465, 2130969250};

    public static final int[] P4 = {2130969394};

    /**
     * All five of its values also occur in c2; there, 16842972 is at position 2 and 2130969565 is
     * the last value.
     */
    public static final int[] Q4 = {16842972, 16843551, 2130969112, 2130969225, 2130969565};

    public static final int[] R4 = {2130969194};

    public static final int[] T4 = {2130969213, 2130969562};

    public static final int[] U4 = {2130969252, 2130969258};

    public static final int[] V4 = {
            16842948, 16842987, 16842993, 2130968945, 2130968946, 2130968947, 2130968948, 2130968949,
            2130969075, 2130969315, 2130969380, 2130969386
    };

    public static final int[] W4 = {2130969032};

    public static final int[] X4 = {2130968669};

    public static final int[] Z4 = {
            16842970, 16843039, 16843296, 16843364, 2130968761, 2130968798, 2130968860, 2130968989,
            2130969019, 2130969072, 2130969303, 2130969304, 2130969324, 2130969325, 2130969409, 2130969417,
            2130969566
    };

    /**
     * Holds ten values from 2130968824 to 2130968834, with 2130968829 absent, so from position 5
     * on, a5[p] is 2130968825 + p. The missing 2130968829 appears in p3.
     */
    public static final int[] a5 = {
            2130968824, 2130968825, 2130968826, 2130968827, 2130968828, 2130968830, 2130968831, 2130968832,
            2130968833, 2130968834
    };

    /**
     * Ends with 2130969404 and 2130969407, as p3 and h4 also do. This shared tail sits at
     * positions 9 and 10 here but at different positions in each of those arrays.
     */
    public static final int[] l5 = {2130968813, 2130968814, 2130968815, 2130968816, 2130968817, 2130968818, 2130968819, 2130969335, 2130969338, 2130969404, 2130969407};

    public static final int[] m5 = {
            16842766, 16842788, 16843078, 16843486, 16843487, 2130968990, 2130968991, 2130969064, 2130969065,
            2130969493, 2130969494, 2130969495, 2130969496, 2130969497, 2130969501, 2130969502, 2130969503,
            2130969507, 2130969532, 2130969533, 2130969534, 2130969536
    };

    public static final int[] n5 = {2130969377, 2130969378, 2130969379};

    public static final int[] o5 = {16843039, 2130968610, 2130968630, 2130968650, 2130968653, 2130968654, 2130968903, 2130969200};

    public static final int[] x5 = {16842930, 16843126, 16843131, 16843362, 2130969284};

    public static final int[] y5 = {16842960, 2130968804};

    public static final int[] z5 = {16843036, 16843156, 16843157, 16843158, 16843532, 16843533};

    public static final int[] A5 = {16843161};

    public static final int[] B5 = {2130968861};

    public static final int[] C5 = {16843044, 16843045, 16843074, 2130969368, 2130969384, 2130969421, 2130969422, 2130969426, 2130969498, 2130969499, 2130969500, 2130969531, 2130969538, 2130969539};

    public static final int[] D5 = {2130969559};

    public static final int[] E5 = {16842754, 16842994, 16843087};

    /**
     * Holds 26 values from 2130969429 to 2130969455, with only 2130969452 missing. F5[p] is
     * 2130969429 + p up to p = 22, and 2130969430 + p from 23 to 25.
     */
    public static final int[] F5 = {
            2130969429, 2130969430, 2130969431, 2130969432, 2130969433, 2130969434, 2130969435, 2130969436,
            2130969437, 2130969438, 2130969439, 2130969440, 2130969441, 2130969442, 2130969443, 2130969444,
            2130969445, 2130969446, 2130969447, 2130969448, 2130969449, 2130969450, 2130969451, 2130969453,
            2130969454, 2130969455
    };

    /**
     * Holds 16 values. Its last four, 2130968973, 2130968982, 2130969460 and 2130969488, also
     * appear in A, but there 2130969067 and 2130969141 sit between the second and the third.
     */
    public static final int[] g6 = {
            16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106, 16843107,
            16843108, 16843692, 16844165, 2130968973, 2130968982, 2130969460, 2130969488
    };

    public static final int[] u6 = {2130969486};

    /**
     * Holds exactly 63 values, so its last valid position, 62, equals F7, and any constant above
     * 62 would be out of range for it.
     */
    public static final int[] w6 = {
            16842766, 16842906, 16843088, 2130968680, 2130968681, 2130968682, 2130968683, 2130968684,
            2130968685, 2130968686, 2130968687, 2130968688, 2130968689, 2130968690, 2130968835, 2130968836,
            2130968837, 2130968838, 2130968839, 2130968840, 2130968908, 2130968909, 2130968910, 2130968911,
            2130968912, 2130968913, 2130968919, 2130968920, 2130968921, 2130968922, 2130968923, 2130968924,
            2130968925, 2130968928, 2130968994, 2130968995, 2130968996, 2130968997, 2130969002, 2130969003,
            2130969004, 2130969005, 2130969263, 2130969264, 2130969265, 2130969266, 2130969267, 2130969278,
            2130969279, 2130969280, 2130969296, 2130969297, 2130969298, 2130969335, 2130969338, 2130969389,
            2130969390, 2130969391, 2130969392, 2130969393, 2130969414, 2130969415, 2130969416
    };

    public static final int[] G7 = {16842804, 2130968914, 2130968915};

    /**
     * Holds 30 values. Positions 5 to 10 hold 2130968807 to 2130968812, the same values as a[3] to
     * a[8].
     */
    public static final int[] K7 = {
            16842927, 16843072, 2130968698, 2130968769, 2130968770, 2130968807, 2130968808, 2130968809,
            2130968810, 2130968811, 2130968812, 2130969164, 2130969165, 2130969201, 2130969209, 2130969232,
            2130969233, 2130969284, 2130969410, 2130969411, 2130969412, 2130969510, 2130969512, 2130969513,
            2130969514, 2130969515, 2130969516, 2130969517, 2130969518, 2130969519
    };

    public static final int[] L7 = {
            16842804, 16842965, 16842998, 16843071, 16843072, 16843087, 2130968653
    };

    public static final int[] M7 = {
            16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560,
            16843770, 16843840
    };

    public static final int[] N7 = {
            16842960, 2130968643, 2130968800, 2130968801, 2130968898, 2130969074, 2130969223, 2130969268,
            2130969387, 2130969540, 2130969542
    };

    public static final int[] O7 = {2130968804, 2130969311, 2130969312, 2130969313, 2130969314};

    public static final int[] P7 = {16842752, 16842970, 2130969254, 2130969257, 2130969490};

    /**
     * Its last two values, 2130968653 and 2130968654, also sit side by side in t2, p3 and o5.
     */
    public static final int[] Q7 = {16842964, 2130968653, 2130968654};

    /**
     * Its single value, 16842948, is position 0 of c2, d2, f2, g3 and V4, and position 1 of h3.
     */
    public static final int[] R7 = {16842948};

    /**
     * Its first value, 16842960, is also i[0], y5[0] and N7[0].
     */
    public static final int[] S7 = {16842960, 16842994, 16842995};
}
