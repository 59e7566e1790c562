/*
 * Holds int constants for resource ids, split into two nested classes, one for layouts and one for
 * strings, so callers write R2.layout.name or R2.string.name. Each field is public static final
 * with a literal initialiser, so Java treats it as a constant variable: its value is copied into
 * every class that reads it at compile time, and it can appear wherever a constant expression is
 * required. Nothing here keeps state or runs code.
 */
package app.analytics;

/* Resource ids, grouped by resource type. */

public final class R2 {
    /**
     * Every layout value shares the high 16 bits 0x7f03, so each lies between 2130903040
     * (0x7f030000) and 2130968575 (0x7f03ffff), and only the low 16 bits differ. Callers hold
     * copies of these values from compile time, so editing one here changes nothing in callers
     * that are already compiled until they are rebuilt.
     */
    public static final class layout {
        /**
         * Each name ends in the hexadecimal form of its own value. For example, 0x7f030000 is
         * 0x7f000000 (2130706432) plus 0x30000 (196608), which gives 2130903040. Keep the name and
         * the value in step if either is edited, because the name is the only readable key a
         * caller has.
         */
        public static final int layout_7f030000 = 2130903040;
        public static final int layout_7f030001 = 2130903041;
        public static final int layout_7f030002 = 2130903042;
        public static final int layout_7f030003 = 2130903043;
        public static final int layout_7f030004 = 2130903044;
        public static final int layout_7f030005 = 2130903045;
        public static final int layout_7f030006 = 2130903046;
        /**
         * The layout values do not form an unbroken run: the previous value is 2130903046 and this
         * one is 2130903048. So an id must never be computed by adding an offset to another id;
         * read each one by its name.
         */
        public static final int layout_7f030008 = 2130903048;
    }
    /**
     * Every string value shares the high 16 bits 0x7f10, so all of them fall between 2131755008
     * and 2131820543. That whole range is below Integer.MAX_VALUE (2147483647), so these values
     * fit as positive int literals with no cast and no long suffix.
     */
    public static final class string {
        /**
         * A worked trace of the naming rule for this class: 0x7f100044 is 0x7f100000 (2131755008)
         * plus 0x44 (68), which gives 2131755076.
         */
        public static final int string_7f100044 = 2131755076;
        public static final int string_7f100080 = 2131755136;
        public static final int string_7f100081 = 2131755137;
        public static final int string_7f100082 = 2131755138;
        public static final int string_7f100083 = 2131755139;
        public static final int string_7f100084 = 2131755140;
        public static final int string_7f100085 = 2131755141;
        public static final int string_7f100086 = 2131755142;
        public static final int string_7f100087 = 2131755143;
        public static final int string_7f100088 = 2131755144;
        public static final int string_7f100089 = 2131755145;
        public static final int string_7f100092 = 2131755154;
        public static final int string_7f100094 = 2131755156;
        public static final int string_7f100095 = 2131755157;
        /**
         * The values rise with the names, but the gap between neighbours varies. Here the value
         * jumps from 2131755157 to 2131755213, a step of 56 (0x95 to 0xcd). Code that maps ids to
         * positions must use an explicit table and not subtract the first id.
         */
        public static final int string_7f1000cd = 2131755213;
        public static final int string_7f1000d4 = 2131755220;
        public static final int string_7f1000d5 = 2131755221;
        public static final int string_7f1000d6 = 2131755222;
        public static final int string_7f1000d7 = 2131755223;
        public static final int string_7f1000d8 = 2131755224;
        public static final int string_7f1000d9 = 2131755225;
        public static final int string_7f1000da = 2131755226;
        public static final int string_7f1000db = 2131755227;
        public static final int string_7f1000dc = 2131755228;
        public static final int string_7f1000dd = 2131755229;
        public static final int string_7f1000de = 2131755230;
        public static final int string_7f1000df = 2131755231;
        public static final int string_7f1000e0 = 2131755232;
        public static final int string_7f1000e1 = 2131755233;
        public static final int string_7f1000e2 = 2131755234;
        public static final int string_7f1000e3 = 2131755235;
        public static final int string_7f1000e4 = 2131755236;
        public static final int string_7f1000e5 = 2131755237;
        public static final int string_7f1000e6 = 2131755238;
        public static final int string_7f1000e7 = 2131755239;
        public static final int string_7f1000e8 = 2131755240;
        public static final int string_7f1000e9 = 2131755241;
        public static final int string_7f1000ea = 2131755242;
        public static final int string_7f1000eb = 2131755243;
        public static final int string_7f1000ec = 2131755244;
        /**
         * Within this class no two values are equal, so a bare int picks out one entry. An int
         * alone does not record which nested class it came from, though, so passing a layout id
         * where a string id is expected still compiles without complaint.
         */
        public static final int string_7f1000f5 = 2131755253;
        public static final int string_7f1000f6 = 2131755254;
        public static final int string_7f1000fd = 2131755261;
        public static final int string_7f1000fe = 2131755262;
        public static final int string_7f100101 = 2131755265;
        public static final int string_7f100102 = 2131755266;
        public static final int string_7f100103 = 2131755267;
        public static final int string_7f100105 = 2131755269;
        public static final int string_7f100106 = 2131755270;
        public static final int string_7f10010d = 2131755277;
        public static final int string_7f10010e = 2131755278;
        public static final int string_7f10010f = 2131755279;
        public static final int string_7f100116 = 2131755286;
        public static final int string_7f100117 = 2131755287;
        public static final int string_7f100118 = 2131755288;
        public static final int string_7f100119 = 2131755289;
        public static final int string_7f100134 = 2131755316;
        public static final int string_7f100137 = 2131755319;
        public static final int string_7f100138 = 2131755320;
        public static final int string_7f100139 = 2131755321;
        public static final int string_7f10013a = 2131755322;
        public static final int string_7f10013c = 2131755324;
        public static final int string_7f10013d = 2131755325;
        public static final int string_7f10013e = 2131755326;
        public static final int string_7f10013f = 2131755327;
        public static final int string_7f100140 = 2131755328;
        /**
         * Because these fields are constant variables, a switch on an int id can list them
         * directly as case labels, such as case R2.string.string_7f10015e:. The compiler requires
         * the labels in one switch to be distinct, and the distinct values here meet that rule.
         */
        public static final int string_7f10015e = 2131755358;
        public static final int string_7f10015f = 2131755359;
        public static final int string_7f100160 = 2131755360;
        public static final int string_7f100161 = 2131755361;
        public static final int string_7f100162 = 2131755362;
        public static final int string_7f100163 = 2131755363;
        /**
         * Reading one of these fields does not trigger initialisation of R2.string, because the
         * compiler replaces each use of a constant variable with its value.
         */
        public static final int string_7f100187 = 2131755399;
        public static final int string_7f100188 = 2131755400;
        public static final int string_7f100189 = 2131755401;
        public static final int string_7f10018a = 2131755402;
        public static final int string_7f10018b = 2131755403;
        public static final int string_7f10018c = 2131755404;
        public static final int string_7f10018f = 2131755407;
        /**
         * The hex suffix rolls over here from 18f to 190, yet the value grows by only one, from
         * 2131755407 to 2131755408. Compare names as hexadecimal numbers, not as text or as
         * decimal digits.
         */
        public static final int string_7f100190 = 2131755408;
        public static final int string_7f100192 = 2131755410;
        public static final int string_7f100193 = 2131755411;
        public static final int string_7f100194 = 2131755412;
        public static final int string_7f100195 = 2131755413;
        public static final int string_7f100196 = 2131755414;
        public static final int string_7f100197 = 2131755415;
        public static final int string_7f100198 = 2131755416;
        public static final int string_7f100199 = 2131755417;
        public static final int string_7f10019a = 2131755418;
        public static final int string_7f10019b = 2131755419;
        public static final int string_7f10019c = 2131755420;
        public static final int string_7f10019d = 2131755421;
        public static final int string_7f10019e = 2131755422;
        public static final int string_7f10019f = 2131755423;
        public static final int string_7f1001a0 = 2131755424;
        public static final int string_7f1001a1 = 2131755425;
        public static final int string_7f1001a2 = 2131755426;
        public static final int string_7f1001a3 = 2131755427;
        public static final int string_7f1001a4 = 2131755428;
        public static final int string_7f1001a5 = 2131755429;
        public static final int string_7f1001a6 = 2131755430;
        public static final int string_7f1001a7 = 2131755431;
        public static final int string_7f1001a8 = 2131755432;
        public static final int string_7f1001a9 = 2131755433;
        public static final int string_7f1001aa = 2131755434;
        public static final int string_7f1001ab = 2131755435;
        public static final int string_7f1001ac = 2131755436;
        public static final int string_7f1001ad = 2131755437;
        public static final int string_7f1001ae = 2131755438;
        public static final int string_7f1001af = 2131755439;
        public static final int string_7f1001b0 = 2131755440;
        public static final int string_7f1001b1 = 2131755441;
        public static final int string_7f1001b2 = 2131755442;
        public static final int string_7f1001b3 = 2131755443;
        public static final int string_7f1001b4 = 2131755444;
        public static final int string_7f1001b5 = 2131755445;
        public static final int string_7f1001b6 = 2131755446;
        public static final int string_7f1001b7 = 2131755447;
        public static final int string_7f1001b8 = 2131755448;
        public static final int string_7f1001b9 = 2131755449;
        public static final int string_7f1001ba = 2131755450;
        public static final int string_7f1001bb = 2131755451;
        public static final int string_7f1001bc = 2131755452;
        public static final int string_7f1001bd = 2131755453;
        public static final int string_7f1001be = 2131755454;
        public static final int string_7f1001bf = 2131755455;
        /**
         * Names sort in the same order as their values because every suffix has the same width of
         * eight hex digits; the leading 7f10 is identical and only the last three digits change.
         */
        public static final int string_7f1001c0 = 2131755456;
        public static final int string_7f1001c1 = 2131755457;
        public static final int string_7f1001c2 = 2131755458;
        public static final int string_7f1001c3 = 2131755459;
        public static final int string_7f1001c4 = 2131755460;
        public static final int string_7f1001c5 = 2131755461;
        public static final int string_7f1001c6 = 2131755462;
        public static final int string_7f1001c7 = 2131755463;
        public static final int string_7f1001c8 = 2131755464;
        public static final int string_7f1001c9 = 2131755465;
        public static final int string_7f1001ca = 2131755466;
        public static final int string_7f1001cb = 2131755467;
        public static final int string_7f1001cc = 2131755468;
        public static final int string_7f1001cd = 2131755469;
        public static final int string_7f1001ce = 2131755470;
        public static final int string_7f1001cf = 2131755471;
        public static final int string_7f1001d0 = 2131755472;
        public static final int string_7f1001d1 = 2131755473;
        public static final int string_7f1001d2 = 2131755474;
        public static final int string_7f1001d3 = 2131755475;
        public static final int string_7f1001d4 = 2131755476;
        public static final int string_7f1001d5 = 2131755477;
        public static final int string_7f1001d6 = 2131755478;
        public static final int string_7f1001d7 = 2131755479;
        public static final int string_7f1001d8 = 2131755480;
        public static final int string_7f1001d9 = 2131755481;
        public static final int string_7f1001da = 2131755482;
        public static final int string_7f1001db = 2131755483;
        public static final int string_7f1001dc = 2131755484;
        public static final int string_7f1001dd = 2131755485;
        public static final int string_7f1001de = 2131755486;
        public static final int string_7f1001df = 2131755487;
        public static final int string_7f1001e0 = 2131755488;
        public static final int string_7f1001e1 = 2131755489;
        public static final int string_7f1001e2 = 2131755490;
        public static final int string_7f1001e3 = 2131755491;
        public static final int string_7f1001e4 = 2131755492;
        public static final int string_7f1001e5 = 2131755493;
        public static final int string_7f1001e6 = 2131755494;
        public static final int string_7f1001e7 = 2131755495;
        public static final int string_7f1001e8 = 2131755496;
        public static final int string_7f1001e9 = 2131755497;
        public static final int string_7f1001ea = 2131755498;
        public static final int string_7f1001eb = 2131755499;
        public static final int string_7f1001ec = 2131755500;
        public static final int string_7f1001ed = 2131755501;
        public static final int string_7f1001ee = 2131755502;
        public static final int string_7f1001ef = 2131755503;
        public static final int string_7f1001f0 = 2131755504;
        public static final int string_7f1001f1 = 2131755505;
        public static final int string_7f1001f2 = 2131755506;
        public static final int string_7f1001f3 = 2131755507;
        public static final int string_7f1001f4 = 2131755508;
        public static final int string_7f1001f5 = 2131755509;
        public static final int string_7f1001f6 = 2131755510;
        public static final int string_7f1001f7 = 2131755511;
        public static final int string_7f1001f8 = 2131755512;
        public static final int string_7f1001f9 = 2131755513;
        public static final int string_7f1001fa = 2131755514;
        public static final int string_7f1001fb = 2131755515;
        public static final int string_7f1001fc = 2131755516;
        public static final int string_7f1001fd = 2131755517;
        public static final int string_7f1001fe = 2131755518;
        public static final int string_7f1001ff = 2131755519;
        /**
         * A check point for the trace: 0x7f100200 is 2131755008 plus 512, which gives 2131755520.
         * Every string id named at or after this suffix is at least that value.
         */
        public static final int string_7f100200 = 2131755520;
        public static final int string_7f100201 = 2131755521;
        public static final int string_7f100202 = 2131755522;
        public static final int string_7f100203 = 2131755523;
        public static final int string_7f100204 = 2131755524;
        public static final int string_7f100205 = 2131755525;
        public static final int string_7f100206 = 2131755526;
        public static final int string_7f100207 = 2131755527;
        public static final int string_7f100208 = 2131755528;
        public static final int string_7f100209 = 2131755529;
        public static final int string_7f10020a = 2131755530;
        public static final int string_7f10020b = 2131755531;
        public static final int string_7f10020c = 2131755532;
        public static final int string_7f10020d = 2131755533;
        public static final int string_7f10020e = 2131755534;
        public static final int string_7f10020f = 2131755535;
        public static final int string_7f100210 = 2131755536;
        public static final int string_7f100211 = 2131755537;
        public static final int string_7f100212 = 2131755538;
        public static final int string_7f100213 = 2131755539;
        public static final int string_7f100214 = 2131755540;
        public static final int string_7f100215 = 2131755541;
        public static final int string_7f100216 = 2131755542;
        public static final int string_7f100217 = 2131755543;
        public static final int string_7f100218 = 2131755544;
        public static final int string_7f100219 = 2131755545;
        public static final int string_7f10021a = 2131755546;
        public static final int string_7f10021b = 2131755547;
        public static final int string_7f10021c = 2131755548;
        public static final int string_7f10021d = 2131755549;
        public static final int string_7f10021e = 2131755550;
        public static final int string_7f10021f = 2131755551;
        public static final int string_7f100220 = 2131755552;
        public static final int string_7f100221 = 2131755553;
        public static final int string_7f100222 = 2131755554;
        public static final int string_7f100223 = 2131755555;
        public static final int string_7f100224 = 2131755556;
        public static final int string_7f100225 = 2131755557;
        public static final int string_7f100226 = 2131755558;
        public static final int string_7f100227 = 2131755559;
        public static final int string_7f100228 = 2131755560;
        public static final int string_7f100229 = 2131755561;
        public static final int string_7f10022a = 2131755562;
        public static final int string_7f10022b = 2131755563;
        public static final int string_7f10022c = 2131755564;
        public static final int string_7f10022d = 2131755565;
        public static final int string_7f10022e = 2131755566;
        public static final int string_7f10022f = 2131755567;
        public static final int string_7f100230 = 2131755568;
        public static final int string_7f100231 = 2131755569;
        public static final int string_7f100232 = 2131755570;
        public static final int string_7f100233 = 2131755571;
        public static final int string_7f100234 = 2131755572;
        public static final int string_7f100235 = 2131755573;
        public static final int string_7f100236 = 2131755574;
        public static final int string_7f100237 = 2131755575;
        public static final int string_7f100238 = 2131755576;
        public static final int string_7f100239 = 2131755577;
        public static final int string_7f10023a = 2131755578;
        public static final int string_7f10023b = 2131755579;
        public static final int string_7f10023c = 2131755580;
        public static final int string_7f10023d = 2131755581;
        public static final int string_7f10023e = 2131755582;
        public static final int string_7f10023f = 2131755583;
        /**
         * Code that looks these names up by reflection, for example with Class.getField on the
         * nested class whose binary name is R2$string, sees each one as a public static int field.
         */
        public static final int string_7f100240 = 2131755584;
        public static final int string_7f100241 = 2131755585;
        public static final int string_7f100242 = 2131755586;
        public static final int string_7f100243 = 2131755587;
        public static final int string_7f100244 = 2131755588;
        public static final int string_7f100245 = 2131755589;
        public static final int string_7f100246 = 2131755590;
        public static final int string_7f100247 = 2131755591;
        public static final int string_7f100248 = 2131755592;
        public static final int string_7f100249 = 2131755593;
        public static final int string_7f10024a = 2131755594;
        public static final int string_7f10024b = 2131755595;
        public static final int string_7f10024c = 2131755596;
        public static final int string_7f10024d = 2131755597;
        public static final int string_7f10024e = 2131755598;
        public static final int string_7f10024f = 2131755599;
        public static final int string_7f100250 = 2131755600;
        public static final int string_7f100251 = 2131755601;
        public static final int string_7f100252 = 2131755602;
        public static final int string_7f100253 = 2131755603;
        public static final int string_7f100254 = 2131755604;
        public static final int string_7f100255 = 2131755605;
        public static final int string_7f100256 = 2131755606;
        public static final int string_7f100257 = 2131755607;
        public static final int string_7f100258 = 2131755608;
        public static final int string_7f100259 = 2131755609;
        public static final int string_7f10025a = 2131755610;
        public static final int string_7f10025b = 2131755611;
        public static final int string_7f10025c = 2131755612;
        public static final int string_7f10025d = 2131755613;
        public static final int string_7f10025e = 2131755614;
        public static final int string_7f10025f = 2131755615;
        public static final int string_7f100260 = 2131755616;
        public static final int string_7f100261 = 2131755617;
        public static final int string_7f100262 = 2131755618;
        public static final int string_7f100263 = 2131755619;
        public static final int string_7f100264 = 2131755620;
        public static final int string_7f100265 = 2131755621;
        public static final int string_7f100266 = 2131755622;
        public static final int string_7f100267 = 2131755623;
        public static final int string_7f100268 = 2131755624;
        public static final int string_7f100269 = 2131755625;
        public static final int string_7f10026a = 2131755626;
        public static final int string_7f10026b = 2131755627;
        public static final int string_7f10026c = 2131755628;
        public static final int string_7f10026d = 2131755629;
        public static final int string_7f10026e = 2131755630;
        public static final int string_7f10026f = 2131755631;
        public static final int string_7f100270 = 2131755632;
        public static final int string_7f100271 = 2131755633;
        public static final int string_7f100272 = 2131755634;
        public static final int string_7f100273 = 2131755635;
        public static final int string_7f100274 = 2131755636;
        public static final int string_7f100275 = 2131755637;
        public static final int string_7f100276 = 2131755638;
        public static final int string_7f100277 = 2131755639;
        public static final int string_7f100278 = 2131755640;
        public static final int string_7f100279 = 2131755641;
        public static final int string_7f10027a = 2131755642;
        public static final int string_7f10027b = 2131755643;
        public static final int string_7f10027c = 2131755644;
        public static final int string_7f10027d = 2131755645;
        public static final int string_7f10027e = 2131755646;
        public static final int string_7f10027f = 2131755647;
        public static final int string_7f100280 = 2131755648;
        public static final int string_7f100281 = 2131755649;
        public static final int string_7f100282 = 2131755650;
        public static final int string_7f100283 = 2131755651;
        public static final int string_7f100284 = 2131755652;
        public static final int string_7f100285 = 2131755653;
        public static final int string_7f100286 = 2131755654;
        public static final int string_7f100287 = 2131755655;
        public static final int string_7f100288 = 2131755656;
        public static final int string_7f100289 = 2131755657;
        public static final int string_7f10028a = 2131755658;
        public static final int string_7f10028b = 2131755659;
        public static final int string_7f10028c = 2131755660;
        public static final int string_7f10028d = 2131755661;
        public static final int string_7f10028e = 2131755662;
        public static final int string_7f10028f = 2131755663;
        public static final int string_7f100290 = 2131755664;
        public static final int string_7f100291 = 2131755665;
        public static final int string_7f100292 = 2131755666;
        public static final int string_7f100293 = 2131755667;
        public static final int string_7f100294 = 2131755668;
        public static final int string_7f100295 = 2131755669;
        public static final int string_7f100296 = 2131755670;
        public static final int string_7f100297 = 2131755671;
        public static final int string_7f100298 = 2131755672;
        public static final int string_7f100299 = 2131755673;
        public static final int string_7f10029a = 2131755674;
        public static final int string_7f10029b = 2131755675;
        public static final int string_7f10029c = 2131755676;
        public static final int string_7f10029d = 2131755677;
        public static final int string_7f10029f = 2131755679;
        public static final int string_7f1002a0 = 2131755680;
        public static final int string_7f1002a6 = 2131755686;
        /**
         * The values step from 2131755686 (0x2a6) to 2131755699 (0x2b3) here, a gap of 13, so
         * neighbouring names need not be neighbouring integers.
         */
        public static final int string_7f1002b3 = 2131755699;
        public static final int string_7f1002b4 = 2131755700;
        public static final int string_7f1002b5 = 2131755701;
        public static final int string_7f1002b6 = 2131755702;
        public static final int string_7f1002b7 = 2131755703;
        public static final int string_7f1002b8 = 2131755704;
        public static final int string_7f1002b9 = 2131755705;
        public static final int string_7f1002ba = 2131755706;
        public static final int string_7f1002bd = 2131755709;
        public static final int string_7f1002be = 2131755710;
        public static final int string_7f1002bf = 2131755711;
        public static final int string_7f1002c0 = 2131755712;
        public static final int string_7f1002c4 = 2131755716;
        public static final int string_7f1002cb = 2131755723;
        public static final int string_7f1002cd = 2131755725;
        public static final int string_7f1002ce = 2131755726;
        public static final int string_7f1002cf = 2131755727;
        public static final int string_7f1002d0 = 2131755728;
        public static final int string_7f1002d1 = 2131755729;
        public static final int string_7f1002d2 = 2131755730;
        public static final int string_7f1002db = 2131755739;
        public static final int string_7f1002dc = 2131755740;
        public static final int string_7f1002dd = 2131755741;
        public static final int string_7f1002de = 2131755742;
        public static final int string_7f1002df = 2131755743;
        public static final int string_7f1002e0 = 2131755744;
        public static final int string_7f1002e1 = 2131755745;
        public static final int string_7f1002e2 = 2131755746;
        public static final int string_7f1002e4 = 2131755748;
        public static final int string_7f1002ea = 2131755754;
        public static final int string_7f1002ee = 2131755758;
        public static final int string_7f1002ef = 2131755759;
        public static final int string_7f1002f0 = 2131755760;
        public static final int string_7f1002f1 = 2131755761;
        public static final int string_7f1002f2 = 2131755762;
        public static final int string_7f1002f9 = 2131755769;
        /**
         * From 0x7f1002f9 (2131755769) to 0x7f100318 (2131755800) the value jumps by 31, the
         * widest step near the end of this list.
         */
        public static final int string_7f100318 = 2131755800;
        public static final int string_7f100319 = 2131755801;
        public static final int string_7f10031a = 2131755802;
        /**
         * The last string id, 0x7f10031c, is 2131755008 plus 796, which gives 2131755804. It is
         * the largest value in R2, because every layout value sits below the 0x7f10 range.
         */
        public static final int string_7f10031c = 2131755804;
    }
}
