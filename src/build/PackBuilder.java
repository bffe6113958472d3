import java.awt.image.BufferedImage;
import java.awt.image.IndexColorModel;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import javax.imageio.ImageIO;

/**
 * Builds the resource packs /RP<n>.rp (format: jg.io.resource.ResourcePack) from text sources.
 * Run: java src/build/PackBuilder.java SRC_DIR OUT_DIR   (reads SRC_DIR/RP<n>.txt, writes OUT_DIR/RP<n>.rp)
 * Any malformed line stops the build with "file:line: message" and exit code 1.
 *
 * SOURCE FORMAT. One file per pack, RP<n>.txt, or several: RP<n>-<name>.txt add entries to pack n. Lines are split on blanks. A line whose first non-blank character is '#'
 * is a comment; blank lines are skipped. "@IDX KIND ARGS" starts the entry at index IDX; the lines up to the
 * next "@" line are its body. The pack holds highest IDX + 1 entries; unlisted ones are empty.
 *   @i png W H RRGGBB     a W x H PNG of one flat colour (hex RGB)
 *   @i wav [MS]           a silent WAV (PCM 8 kHz, 8-bit, mono), MS ms long (default 100); type byte 1
 *   @i empty              a zero-length entry
 *   @i copy [P:]J         the bytes of entry J of pack P (default: this pack)
 *   @i text N             translation table (u16 N, N x {s16 len, UTF-8}). Body "K string" sets string K;
 *                         unset strings read "Text K". In a string, \n is a newline, \s a space, \\ a backslash.
 *   @i gobs IMG           gob set (jg.Resources.getGobs) over the png at index IMG of this pack. Body:
 *                           g[*R] ox oy clipX clipY w h [colX colY colW colH]     (R equal gobs)
 *   @i anim [GOBS]        anim set (jg.AnimSet); GOBS = index of its gob set here, to check the parts. Body:
 *                           f[@K][*R] ox oy w h ITEM...   R equal frames, the first at index K (checked if given).
 *                             ITEM p:G[,dx,dy[,trans]]  part: gob G at dx,dy (default ox,oy). With no p item
 *                                                       the frame draws gob 0 at ox,oy; "p:-" draws nothing.
 *                             ITEM b:x,y,w,h[,type]     collision box (type default 0; shape 3 = rectangle)
 *                             ITEM b[:type]             collision box over the whole frame
 *                           a[@K][*R] LOOPS STEP...     R equal anims (K checked); LOOPS 0 = forever.
 *                             STEP F:MS or F-G:MS (frames F..G, MS ms each). F, G may use n = copy number
 *                             0..R-1: "n", "6+n". E.g. "a*6 0 n:100" = anim k shows frame k.
 *   @i level              level bitstream (jg.JgCanvas.levelLoadResource) with no tiles drawn. Body:
 *                           tiles IMG TW TH COLS ROWS   tileset = the png at index IMG of this pack, tile size,
 *                                                       map size in tiles (first line)
 *                           E X Y V...                  local entity of layer E at pixel X,Y with the values
 *                                                       that BraveCanvas.levelCallbackLocalEntity reads for E
 */
public class PackBuilder {
    static File srcDir;
    static final Map<Integer, Map<Integer, Src>> packs = new TreeMap<>();
    static final Map<String, byte[]> built = new HashMap<>();
    static final Set<String> building = new HashSet<>();

    /** One source entry: its header words, body lines and their line numbers. */
    static class Src {
        String file; int line; String[] head;
        List<String> body = new ArrayList<>(); List<Integer> lines = new ArrayList<>();
    }

    static class Fail extends RuntimeException {
        Fail(String m) { super(m); }
    }

    static String where; // "file:line" of what is being read, for error messages

    static Fail fail(String m) { return new Fail(where + ": " + m); }

    public static void main(String[] args) throws IOException {
        if (args.length != 2) {
            System.err.println("usage: java PackBuilder.java SRC_DIR OUT_DIR");
            System.exit(2);
        }
        srcDir = new File(args[0]);
        File out = new File(args[1]);
        try {
            File[] files = srcDir.listFiles((d, n) -> n.matches("RP\\d+(-\\w+)?\\.txt"));
            if (files == null || files.length == 0) { where = srcDir.toString(); throw fail("no RP<n>.txt sources"); }
            for (File f : files) parse(f);
            out.mkdirs();
            for (int p : packs.keySet()) {
                byte[] b = pack(p);
                Files.write(new File(out, "RP" + p + ".rp").toPath(), b);
            }
            System.out.println("PackBuilder: wrote " + packs.size() + " packs to " + out);
        } catch (Fail e) {
            System.err.println("PackBuilder: " + e.getMessage());
            System.exit(1);
        }
    }

    static void parse(File f) throws IOException {
        int p = Integer.parseInt(f.getName().replaceAll("RP(\\d+).*", "$1"));
        where = f.getName();
        if (p < 1 || p > 63) throw fail("pack number must be 1..63 (pack 0 is never loaded)");
        Map<Integer, Src> entries = packs.computeIfAbsent(p, k -> new TreeMap<>());
        Src cur = null;
        List<String> all = Files.readAllLines(f.toPath(), StandardCharsets.UTF_8);
        for (int i = 0; i < all.size(); i++) {
            String s = all.get(i).trim();
            where = f.getName() + ":" + (i + 1);
            if (s.isEmpty() || s.startsWith("#")) continue;
            if (s.startsWith("@")) {
                cur = new Src();
                cur.file = f.getName(); cur.line = i + 1; cur.head = s.substring(1).split("\\s+");
                int idx = num(cur.head[0]);
                if (idx < 0 || idx > 1023) throw fail("index must be 0..1023");
                if (entries.put(idx, cur) != null) throw fail("index " + idx + " listed twice");
            } else if (cur == null) {
                throw fail("line before the first @ entry");
            } else {
                cur.body.add(s); cur.lines.add(i + 1);
            }
        }
    }

    static byte[] pack(int p) throws IOException {
        Map<Integer, Src> entries = packs.get(p);
        int count = entries.isEmpty() ? 0 : ((TreeMap<Integer, Src>) entries).lastKey() + 1;
        byte[][] data = new byte[count][];
        boolean wide = false;
        int total = 0;
        for (int i = 0; i < count; i++) {
            data[i] = entries.containsKey(i) ? get(p, i) : new byte[0];
            wide |= data[i].length > 0xFFFF;
            total += data[i].length;
        }
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        DataOutputStream o = new DataOutputStream(bo);
        o.writeByte(wide ? 1 : 0);
        o.writeShort(count);
        for (byte[] d : data) if (wide) o.writeInt(d.length); else o.writeShort(d.length);
        for (int i = 0; i < count; i++) o.writeByte(entries.containsKey(i) && kind(entries.get(i)).equals("wav") ? 1 : 0);
        o.writeInt(total);
        for (byte[] d : data) o.write(d);
        return bo.toByteArray();
    }

    static String kind(Src s) {
        return s.head.length > 1 ? s.head[1] : "";
    }

    /** The bytes of entry idx of pack p, built once. */
    static byte[] get(int p, int idx) throws IOException {
        String key = p + ":" + idx;
        if (built.containsKey(key)) return built.get(key);
        Src s = packs.containsKey(p) ? packs.get(p).get(idx) : null;
        if (s == null) throw fail("no entry " + key);
        if (!building.add(key)) throw fail("entry " + key + " copies itself");
        String saved = where;
        where = s.file + ":" + s.line;
        byte[] b = entry(p, s);
        where = saved;
        building.remove(key);
        built.put(key, b);
        return b;
    }

    static byte[] entry(int p, Src s) throws IOException {
        String[] h = s.head;
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        DataOutputStream o = new DataOutputStream(bo);
        String k = kind(s);
        int n = h.length;
        if (!k.equals("text") && !k.equals("gobs") && !k.equals("anim") && !k.equals("level") && !s.body.isEmpty()) {
            where = s.file + ":" + s.lines.get(0);
            throw fail("a " + k + " entry takes no body lines");
        }
        switch (k) {
            case "png": {
                args(h, 5, 5);
                int w = num(h[2]), ht = num(h[3]);
                if (w < 1 || ht < 1 || !h[4].matches("[0-9a-fA-F]{6}")) throw fail("png W H RRGGBB");
                int rgb = Integer.parseInt(h[4], 16);
                IndexColorModel cm = new IndexColorModel(1, 1, new byte[] { (byte) (rgb >> 16) },
                        new byte[] { (byte) (rgb >> 8) }, new byte[] { (byte) rgb });
                ImageIO.write(new BufferedImage(w, ht, BufferedImage.TYPE_BYTE_BINARY, cm), "png", bo);
                break;
            }
            case "wav": {
                args(h, 2, 3);
                int len = 8 * (n > 2 ? num(h[2]) : 100);
                if (len < 8 || len > 8 * 60000) throw fail("wav length must be 1..60000 ms");
                o.writeBytes("RIFF"); le(o, 36 + len, 4); o.writeBytes("WAVEfmt ");
                le(o, 16, 4); le(o, 1, 2); le(o, 1, 2); le(o, 8000, 4); le(o, 8000, 4); le(o, 1, 2); le(o, 8, 2);
                o.writeBytes("data"); le(o, len, 4);
                for (int i = 0; i < len; i++) o.writeByte(0x80);
                break;
            }
            case "empty":
                args(h, 2, 2);
                break;
            case "copy": {
                args(h, 3, 3);
                String[] r = h[2].split(":");
                o.write(r.length == 2 ? get(num(r[0]), num(r[1])) : get(p, num(r[0])));
                break;
            }
            case "text":
                args(h, 3, 3);
                text(s, num(h[2]), o);
                break;
            case "gobs":
                args(h, 3, 3);
                gobs(p, s, num(h[2]), o);
                break;
            case "anim":
                args(h, 2, 3);
                anim(s, n > 2 ? gobCount(p, num(h[2])) : -1, o);
                break;
            case "level":
                args(h, 2, 2);
                level(p, s, o);
                break;
            default:
                throw fail("unknown kind '" + k + "'");
        }
        return bo.toByteArray();
    }

    static void args(String[] h, int min, int max) {
        if (h.length < min || h.length > max) throw fail("wrong number of words for " + (h.length > 1 ? h[1] : "an entry"));
    }

    static void le(DataOutputStream o, int v, int bytes) throws IOException {
        for (int i = 0; i < bytes; i++) o.writeByte(v >> (8 * i));
    }

    static int num(String t) {
        try {
            return Integer.parseInt(t);
        } catch (NumberFormatException e) {
            throw fail("not a number: '" + t + "'");
        }
    }

    static void text(Src s, int count, DataOutputStream o) throws IOException {
        if (count < 1 || count > 0xFFFF) throw fail("text count must be 1..65535");
        String[] t = new String[count];
        for (int i = 0; i < s.body.size(); i++) {
            where = s.file + ":" + s.lines.get(i);
            String[] kv = s.body.get(i).split(" ", 2);
            int k = num(kv[0]);
            if (k < 0 || k >= count) throw fail("string index " + k + " is outside 0.." + (count - 1));
            if (t[k] != null) throw fail("string " + k + " set twice");
            String v = kv.length > 1 ? kv[1] : "";
            StringBuilder b = new StringBuilder();
            for (int j = 0; j < v.length(); j++) {
                char c = v.charAt(j);
                if (c == '\\' && j + 1 < v.length()) {
                    c = v.charAt(++j);
                    if (c == 'n') c = '\n';
                    else if (c == 's') c = ' ';
                    else if (c != '\\') throw fail("unknown escape \\" + c);
                }
                b.append(c);
            }
            t[k] = b.toString();
        }
        o.writeShort(count);
        for (int k = 0; k < count; k++) {
            byte[] u = (t[k] != null ? t[k] : "Text " + k).getBytes(StandardCharsets.UTF_8);
            if (u.length > 32767) throw fail("string " + k + " is too long");
            o.writeShort(u.length);
            o.write(u);
        }
    }

    /** Gob set: u16 image index, u8 0, s16 4+varLen, u16 bits16 = 0 (all 10 variables present, 2 bytes each),
     *  u16 gob count, then per variable the values of every gob (column-major). */
    static void gobs(int p, Src s, int img, DataOutputStream o) throws IOException {
        Src is = packs.get(p).get(img);
        if (is == null || !kind(is).equals("png")) throw fail("gob image " + img + " is not a png of this pack");
        int iw = num(is.head[2]), ih = num(is.head[3]);
        List<int[]> g = new ArrayList<>();
        for (int i = 0; i < s.body.size(); i++) {
            where = s.file + ":" + s.lines.get(i);
            String[] w = s.body.get(i).split("\\s+");
            int r = rep(w[0], "g", g.size());
            if (w.length != 7 && w.length != 11) throw fail("g ox oy clipX clipY w h [colX colY colW colH]");
            int[] v = new int[10];
            for (int j = 1; j < w.length; j++) v[j - 1] = num(w[j]);
            if (v[2] < 0 || v[3] < 0 || v[4] < 0 || v[5] < 0 || v[2] + v[4] > iw || v[3] + v[5] > ih)
                throw fail("gob region lies outside the " + iw + "x" + ih + " image");
            for (int j = 0; j < r; j++) g.add(v);
        }
        if (g.isEmpty() || 4 + 20 * g.size() > 32767) throw fail("a gob set needs 1..1638 gobs");
        o.writeShort(img);
        o.writeByte(0);
        o.writeShort(4 + 20 * g.size());
        o.writeShort(0);
        o.writeShort(g.size());
        for (int v = 0; v < 10; v++) for (int[] x : g) o.writeShort(x[v]);
    }

    static int gobCount(int p, int idx) {
        Src g = packs.get(p).get(idx);
        for (int i = 0; g != null && kind(g).equals("copy") && i < 9; i++) { // follow copies
            String[] r = g.head[2].split(":");
            if (r.length == 2) p = num(r[0]);
            g = packs.containsKey(p) ? packs.get(p).get(num(r[r.length - 1])) : null;
        }
        if (g == null || !kind(g).equals("gobs")) throw fail("entry " + idx + " is not a gob set");
        int c = 0;
        for (String l : g.body) c += rep(l.split("\\s+")[0], "g", c);
        return c;
    }

    /** Reads "X[@K][*R]": checks the start index K against next and returns the repeat count R. */
    static int rep(String w, String x, int next) {
        if (!w.matches(x + "(@\\d+)?(\\*\\d+)?")) throw fail("line must start with " + x + "[@K][*R]");
        int at = w.indexOf('@'), st = w.indexOf('*');
        if (at > 0 && num(w.substring(at + 1, st > 0 ? st : w.length())) != next)
            throw fail("this line starts at index " + next + ", not " + w.substring(at + 1, st > 0 ? st : w.length()));
        int r = st > 0 ? num(w.substring(st + 1)) : 1;
        if (r < 1) throw fail("repeat count must be >= 1");
        return r;
    }

    static void anim(Src s, int gobCount, DataOutputStream o) throws IOException {
        ByteArrayOutputStream fb = new ByteArrayOutputStream(), ab = new ByteArrayOutputStream();
        DataOutputStream fo = new DataOutputStream(fb), ao = new DataOutputStream(ab);
        int frames = 0, anims = 0;
        List<int[]> steps = new ArrayList<>(); // {frame, line} for the check after all frames are known
        for (int i = 0; i < s.body.size(); i++) {
            where = s.file + ":" + s.lines.get(i);
            String[] w = s.body.get(i).split("\\s+");
            if (w[0].startsWith("f")) {
                int r = rep(w[0], "f", frames);
                if (w.length < 5) throw fail("f ox oy w h [p:G,dx,dy,trans] [b:x,y,w,h,type]...");
                int[] box = { num(w[1]), num(w[2]), num(w[3]), num(w[4]) };
                ByteArrayOutputStream parts = new ByteArrayOutputStream(), boxes = new ByteArrayOutputStream();
                DataOutputStream po = new DataOutputStream(parts), bo = new DataOutputStream(boxes);
                int np = 0, nb = 0;
                boolean noPart = false;
                for (int j = 5; j < w.length; j++) {
                    String[] v = w[j].split("[:,]");
                    if (v[0].equals("p") && w[j].equals("p:-")) {
                        noPart = true;
                    } else if (v[0].equals("p") && (v.length == 2 || v.length == 4 || v.length == 5)) {
                        part(po, num(v[1]), v.length > 2 ? num(v[2]) : box[0], v.length > 2 ? num(v[3]) : box[1],
                                v.length > 4 ? num(v[4]) : 0, gobCount);
                        np++;
                    } else if (v[0].equals("b") && v.length <= 2) {
                        box(bo, box[0], box[1], box[2], box[3], v.length > 1 ? num(v[1]) : 0);
                        nb++;
                    } else if (v[0].equals("b") && (v.length == 5 || v.length == 6)) {
                        box(bo, num(v[1]), num(v[2]), num(v[3]), num(v[4]), v.length > 5 ? num(v[5]) : 0);
                        nb++;
                    } else {
                        throw fail("bad frame item '" + w[j] + "'");
                    }
                }
                if (np == 0 && !noPart) { part(po, 0, box[0], box[1], 0, gobCount); np = 1; }
                if (np > 255 || nb > 255) throw fail("at most 255 parts and 255 boxes a frame");
                for (int k = 0; k < r; k++) {
                    for (int v : box) fo.writeShort(s16(v));
                    fo.writeByte(np); fo.write(parts.toByteArray());
                    fo.writeByte(nb); fo.write(boxes.toByteArray());
                }
                frames += r;
            } else if (w[0].startsWith("a")) {
                int r = rep(w[0], "a", anims);
                if (w.length < 3) throw fail("a LOOPS F:MS...");
                int loops = num(w[1]);
                if (loops < 0 || loops > 255) throw fail("loops must be 0..255");
                for (int n = 0; n < r; n++) {
                    ByteArrayOutputStream sb = new ByteArrayOutputStream();
                    DataOutputStream so = new DataOutputStream(sb);
                    int c = 0;
                    for (int j = 2; j < w.length; j++) {
                        String[] fm = w[j].split(":");
                        if (fm.length != 2) throw fail("a step is F:MS or F-G:MS, not '" + w[j] + "'");
                        String[] fg = fm[0].split("-");
                        int a = frameExpr(fg[0], n), b = fg.length > 1 ? frameExpr(fg[1], n) : a, ms = num(fm[1]);
                        if (fg.length > 2 || b < a || ms < 0 || ms > 32767) throw fail("bad step '" + w[j] + "'");
                        for (int f = a; f <= b; f++, c++) {
                            so.writeShort(f); so.writeShort(ms);
                            steps.add(new int[] { f, s.lines.get(i) });
                        }
                    }
                    if (c > 255) throw fail("at most 255 steps an anim");
                    ao.writeByte(loops); ao.writeByte(c); ao.write(sb.toByteArray());
                }
                anims += r;
            } else {
                throw fail("anim lines start with f or a");
            }
        }
        for (int[] st : steps) {
            where = s.file + ":" + st[1];
            if (st[0] >= frames) throw fail("frame " + st[0] + " does not exist (" + frames + " frames)");
        }
        if (frames > 0xFFFF || anims > 0xFFFF) throw fail("too many frames or anims");
        o.writeShort(frames); o.write(fb.toByteArray());
        o.writeShort(anims); o.write(ab.toByteArray());
    }

    static int frameExpr(String t, int n) {
        if (t.equals("n")) return n;
        if (t.endsWith("+n")) return num(t.substring(0, t.length() - 2)) + n;
        return num(t);
    }

    static int s16(int v) {
        if (v < -32768 || v > 32767) throw fail("value " + v + " does not fit 16 bits");
        return v;
    }

    static void part(DataOutputStream o, int g, int dx, int dy, int t, int gobCount) throws IOException {
        if (g < 0 || g > 255 || (gobCount >= 0 && g >= gobCount)) throw fail("gob " + g + " does not exist");
        if (t < 0 || t > 7) throw fail("trans must be 0..7");
        o.writeByte(g); o.writeShort(s16(dx)); o.writeShort(s16(dy)); o.writeByte(t);
    }

    static void box(DataOutputStream o, int x, int y, int w, int h, int type) throws IOException {
        if (w <= 0 || h <= 0 || type < -128 || type > 127) throw fail("a box needs w, h > 0 and a type -128..127");
        o.writeShort(s16(x)); o.writeShort(s16(y)); o.writeShort(s16(w)); o.writeShort(s16(h));
        o.writeByte(type); o.writeByte(3);
    }

    /** Bit widths of the values that levelCallbackLocalEntity reads for each layer; null = a layer it does not know. */
    static final String[] LAYER_BITS = {
        "", "16,16", "", "", "", "", "", "1", "2", "1", "", "", "", "1", "1", "4", "", "2", "3", "5", // 0-19
        "1", "2", "3,1", "16", "4", "3", "3", "5", "3", "", "2", "5", "3,16", "4", "3", "2", "", "", "1", "1", // 20-39
        "2", "2", "2", "6", "16,16,16,16,16,1", "1", "1", "1", "1", "3", "1", "16,16,16", "2", "16,16,16,16", // 40-53
        "4", "3", "2", "3", "3", "3", "1,16", "", "", "16,16", "4,16", "3", "" }; // 54-66

    static long bitBuffer;
    static int bitCount;

    static void bits(DataOutputStream o, long v, int n) throws IOException {
        if (n < 64 && (v < 0 || v >> n != 0)) throw fail("value " + v + " does not fit " + n + " bits");
        for (int i = n - 1; i >= 0; i--) {
            bitBuffer = bitBuffer << 1 | (v >> i & 1);
            if (++bitCount == 8) { o.writeByte((int) bitBuffer); bitBuffer = bitCount = 0; }
        }
    }

    /** Level: flags 0, no global entity, tiles (tileCount 0: every cell empty), then the local entities grouped by
     *  layer, their spawn positions sorted and stored as deltas of y * gridWidth + x. */
    static void level(int p, Src s, DataOutputStream o) throws IOException {
        if (s.body.isEmpty()) throw fail("a level starts with: tiles IMG TW TH COLS ROWS");
        where = s.file + ":" + s.lines.get(0);
        String[] t = s.body.get(0).split("\\s+");
        if (t.length != 6 || !t[0].equals("tiles")) throw fail("tiles IMG TW TH COLS ROWS");
        Src img = packs.get(p).get(num(t[1]));
        if (img == null || !kind(img).equals("png")) throw fail("tileset " + t[1] + " is not a png of this pack");
        TreeMap<Integer, List<long[]>> layers = new TreeMap<>();
        int gridWidth = 1;
        for (int i = 1; i < s.body.size(); i++) {
            where = s.file + ":" + s.lines.get(i);
            String[] w = s.body.get(i).split("\\s+");
            int e = num(w[0]);
            if (e < 0 || e >= LAYER_BITS.length) throw fail("no layer " + e);
            int values = LAYER_BITS[e].isEmpty() ? 0 : LAYER_BITS[e].split(",").length;
            if (w.length != 3 + values) throw fail("layer " + e + " takes X Y and " + values + " values");
            long[] v = new long[w.length];
            for (int j = 1; j < w.length; j++) v[j] = num(w[j]);
            v[0] = s.lines.get(i);
            if (v[1] < 0 || v[2] < 0) throw fail("a position is never negative");
            gridWidth = Math.max(gridWidth, (int) v[1] + 1);
            layers.computeIfAbsent(e, k -> new ArrayList<>()).add(v);
        }
        if (gridWidth > 0xFFFF) throw fail("x must be below 65535");
        final long gw = gridWidth;
        int deltaBits = 0;
        for (List<long[]> l : layers.values()) {
            l.sort((a, b) -> Long.compare(a[2] * gw + a[1], b[2] * gw + b[1]));
            for (long[] v : l) deltaBits = Math.max(deltaBits, 64 - Long.numberOfLeadingZeros(v[2] * gw + v[1]));
        }
        where = s.file + ":" + s.lines.get(0);
        bitBuffer = bitCount = 0;
        bits(o, 0, 8); bits(o, 0, 1); bits(o, 1, 1);
        bits(o, 0, 8); bits(o, 1, 12); bits(o, p << 10 | num(t[1]), 17); bits(o, num(t[2]), 10); bits(o, num(t[3]), 10);
        bits(o, 0, 1); bits(o, 0, 12); bits(o, 0, 4); bits(o, num(t[4]), 12); bits(o, num(t[5]), 12);
        bits(o, 1, 1); bits(o, gridWidth, 16); bits(o, 0, 10); bits(o, 0, 10); bits(o, layers.size(), 10);
        bits(o, deltaBits, 5);
        for (Map.Entry<Integer, List<long[]>> e : layers.entrySet()) {
            bits(o, e.getKey(), 10); bits(o, e.getValue().size(), 12);
            long last = 0;
            for (long[] v : e.getValue()) { bits(o, v[2] * gw + v[1] - last, deltaBits); last = v[2] * gw + v[1]; }
            String[] widths = LAYER_BITS[e.getKey()].isEmpty() ? new String[0] : LAYER_BITS[e.getKey()].split(",");
            for (long[] v : e.getValue()) {
                where = s.file + ":" + v[0];
                for (int j = 0; j < widths.length; j++) bits(o, v[3 + j], num(widths[j]));
            }
        }
        bits(o, 0, (8 - bitCount) % 8);
    }
}
