// Stand-in for the store's reporting server (which cannot be had here): the data it answers from.
// Loads apiserver/data.json into plain objects and works out each bill's amounts once, at load.
package apiserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The server's own data, kept in memory. Dates in the file are day offsets ("day": 0 is the date
 * the data is loaded, 1 the day before), so the app's default "today" filters find records.
 * Item master changes made by updateItem live only in this object.
 */
public class StoreData {

    public static class User {
        String id, userName, password, fullName, email, contact, clientId, userType, status;
        @SerializedName("spaces")
        List<String> spaceIds = new ArrayList<>();
    }

    public static class Space {
        String id, name, clientId;
        List<String> tables = new ArrayList<>();
    }

    public static class Staff {
        String id, name;
        @SerializedName("space")
        String spaceId;
    }

    public static class OrderMode {
        String id, name;
    }

    public static class Group {
        String id, name;
    }

    /** A franchise item: name and group are shared by every space that sells it. */
    public static class Item {
        String id, name, groupId;
        List<SpaceItem> spaceItems = new ArrayList<>();
    }

    /** An item as one space sells it: its own price, tax rates and price validity. */
    public static class SpaceItem {
        Item item;
        String spaceItemId, priceId, spaceId;
        double price, cgst, sgst, igst, cess;
        LocalDate validityEnd;
    }

    /** One bill line, with the price and tax rates in force when the data was loaded. */
    public static class BillLine {
        String itemId;
        double qty, rate, amount;
        double cgstRate, sgstRate, igstRate, cessRate;
    }

    public static class Bill {
        String no, spaceId, staffId, modeId, table, discountName, paymentMode, flag;
        LocalDateTime dateTime;
        int guests, turnMinutes;
        List<BillLine> lines = new ArrayList<>();
        // Amounts worked out at load (see computeAmounts).
        double gross, discount, taxable, cgst, sgst, igst, cess, delivery, packing, roundOff, grandTotal, returnAmount;

        LocalDate date() {
            return dateTime.toLocalDate();
        }

        double tax() {
            return cgst + sgst + igst + cess;
        }

        boolean isVoid() {
            return "void".equals(flag);
        }

        boolean isNc() {
            return "nc".equals(flag);
        }

        /** A sale: neither void nor no-charge. Only sales count in the sales figures. */
        boolean isSale() {
            return !isVoid() && !isNc();
        }

        /** What the sale brought in after returns. */
        double net() {
            return grandTotal - returnAmount;
        }
    }

    public static class Attendance {
        String staffId;
        LocalDate inDate;
        LocalTime inTime;
        LocalDate outDate; // null while the staff member is still in
        LocalTime outTime;
    }

    public static class Shift {
        String id, openedBy, closedBy;
        LocalTime start, end; // end null while the shift is open
    }

    public static class Day {
        String id, spaceId, startedBy, endedBy;
        LocalDate date;
        LocalTime start, end; // end null while the day is open
        List<Shift> shifts = new ArrayList<>();
    }

    public static class StoreStatus {
        String spaceId, status;
        long epochSeconds;
    }

    final LocalDate baseDate;
    final Map<String, String> clients = new LinkedHashMap<>();
    final Map<String, User> users = new LinkedHashMap<>();
    final Map<String, Space> spaces = new LinkedHashMap<>();
    final Map<String, Staff> staff = new LinkedHashMap<>();
    final Map<String, OrderMode> orderModes = new LinkedHashMap<>();
    final List<String> paymentModes = new ArrayList<>();
    final Map<String, Double> discountPercents = new LinkedHashMap<>();
    final Map<String, Group> groups = new LinkedHashMap<>();
    final Map<String, Item> items = new LinkedHashMap<>();
    final Map<String, SpaceItem> spaceItems = new LinkedHashMap<>();
    final List<Bill> bills = new ArrayList<>();
    final List<Attendance> attendance = new ArrayList<>();
    final Map<String, Day> days = new LinkedHashMap<>();
    final List<StoreStatus> storeStatus = new ArrayList<>();

    /** Reads the data file from the classpath resource "/apiserver/data.json". */
    public static StoreData loadDefault() {
        try (InputStream in = StoreData.class.getResourceAsStream("/apiserver/data.json")) {
            if (in == null) {
                throw new IllegalStateException("apiserver/data.json is not on the classpath");
            }
            return load(new InputStreamReader(in, StandardCharsets.UTF_8), LocalDate.now());
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read apiserver/data.json", e);
        }
    }

    public static StoreData load(Reader reader, LocalDate baseDate) {
        JsonObject root = new Gson().fromJson(reader, JsonObject.class);
        return new StoreData(root, baseDate);
    }

    private StoreData(JsonObject root, LocalDate baseDate) {
        this.baseDate = baseDate;
        for (JsonElement e : root.getAsJsonArray("clients")) {
            JsonObject o = e.getAsJsonObject();
            clients.put(str(o, "id"), str(o, "name"));
        }
        Gson gson = new Gson();
        for (User u : gson.fromJson(root.get("users"), User[].class)) {
            users.put(u.id, u);
        }
        for (Space sp : gson.fromJson(root.get("spaces"), Space[].class)) {
            spaces.put(sp.id, sp);
        }
        for (Staff st : gson.fromJson(root.get("staff"), Staff[].class)) {
            staff.put(st.id, st);
        }
        for (OrderMode m : gson.fromJson(root.get("orderModes"), OrderMode[].class)) {
            orderModes.put(m.id, m);
        }
        for (JsonElement e : root.getAsJsonArray("paymentModes")) {
            paymentModes.add(e.getAsString());
        }
        for (JsonElement e : root.getAsJsonArray("discounts")) {
            JsonObject o = e.getAsJsonObject();
            discountPercents.put(str(o, "name"), o.get("percent").getAsDouble());
        }
        for (Group g : gson.fromJson(root.get("groups"), Group[].class)) {
            groups.put(g.id, g);
        }
        for (JsonElement e : root.getAsJsonArray("items")) {
            loadItem(e.getAsJsonObject());
        }
        for (JsonElement e : root.getAsJsonArray("bills")) {
            bills.add(loadBill(e.getAsJsonObject()));
        }
        for (JsonElement e : root.getAsJsonArray("attendance")) {
            JsonObject o = e.getAsJsonObject();
            Attendance a = new Attendance();
            a.staffId = str(o, "staff");
            requireKnown(staff, a.staffId, "attendance staff");
            a.inDate = dayOffset(o.get("day").getAsInt());
            a.inTime = LocalTime.parse(str(o, "in"));
            String out = str(o, "out");
            if (out != null) {
                a.outTime = LocalTime.parse(out);
                // A check-out earlier than the check-in is on the next day.
                a.outDate = a.outTime.isBefore(a.inTime) ? a.inDate.plusDays(1) : a.inDate;
            }
            attendance.add(a);
        }
        for (JsonElement e : root.getAsJsonArray("days")) {
            JsonObject o = e.getAsJsonObject();
            Day d = new Day();
            d.id = str(o, "id");
            d.spaceId = str(o, "space");
            requireKnown(spaces, d.spaceId, "day space");
            d.date = dayOffset(o.get("day").getAsInt());
            d.start = LocalTime.parse(str(o, "start"));
            d.end = str(o, "end") == null ? null : LocalTime.parse(str(o, "end"));
            d.startedBy = str(o, "startBy");
            d.endedBy = str(o, "endBy");
            for (JsonElement se : o.getAsJsonArray("shifts")) {
                JsonObject so = se.getAsJsonObject();
                Shift s = new Shift();
                s.id = str(so, "id");
                s.start = LocalTime.parse(str(so, "start"));
                s.end = str(so, "end") == null ? null : LocalTime.parse(str(so, "end"));
                s.openedBy = str(so, "openBy");
                s.closedBy = str(so, "closeBy");
                d.shifts.add(s);
            }
            days.put(d.id, d);
        }
        long loadedAt = System.currentTimeMillis() / 1000;
        for (JsonElement e : root.getAsJsonArray("storeStatus")) {
            JsonObject o = e.getAsJsonObject();
            StoreStatus s = new StoreStatus();
            s.spaceId = str(o, "space");
            requireKnown(spaces, s.spaceId, "store status space");
            s.status = str(o, "status");
            s.epochSeconds = loadedAt - o.get("minutesAgo").getAsLong() * 60;
            storeStatus.add(s);
        }
    }

    private void loadItem(JsonObject o) {
        Item item = new Item();
        item.id = str(o, "id");
        item.name = str(o, "name");
        item.groupId = str(o, "group");
        requireKnown(groups, item.groupId, "item group");
        for (JsonElement e : o.getAsJsonArray("spaces")) {
            JsonObject so = e.getAsJsonObject();
            SpaceItem si = new SpaceItem();
            si.item = item;
            si.spaceId = str(so, "space");
            requireKnown(spaces, si.spaceId, "item space");
            si.spaceItemId = str(so, "spaceItemId");
            si.priceId = str(so, "priceId");
            si.price = (so.has("price") ? so : o).get("price").getAsDouble();
            si.cgst = o.get("cgst").getAsDouble();
            si.sgst = o.get("sgst").getAsDouble();
            si.igst = o.get("igst").getAsDouble();
            si.cess = o.get("cess").getAsDouble();
            si.validityEnd = baseDate.plusDays(o.get("validDays").getAsInt());
            item.spaceItems.add(si);
            spaceItems.put(si.spaceItemId, si);
        }
        items.put(item.id, item);
    }

    private Bill loadBill(JsonObject o) {
        Bill b = new Bill();
        b.no = str(o, "no");
        b.spaceId = str(o, "space");
        requireKnown(spaces, b.spaceId, "bill " + b.no + " space");
        b.dateTime = LocalDateTime.of(dayOffset(o.get("day").getAsInt()), LocalTime.parse(str(o, "time")));
        b.turnMinutes = o.get("minutes").getAsInt();
        b.staffId = str(o, "staff");
        requireKnown(staff, b.staffId, "bill " + b.no + " staff");
        b.modeId = str(o, "mode");
        requireKnown(orderModes, b.modeId, "bill " + b.no + " order mode");
        b.table = str(o, "table");
        b.guests = o.get("guests").getAsInt();
        b.discountName = str(o, "discount");
        if (b.discountName != null && !b.discountName.isEmpty()) {
            requireKnown(discountPercents, b.discountName, "bill " + b.no + " discount");
        }
        b.paymentMode = str(o, "payment");
        if (!paymentModes.contains(b.paymentMode)) {
            throw new IllegalStateException("bill " + b.no + ": unknown payment mode " + b.paymentMode);
        }
        b.flag = str(o, "flag");
        b.delivery = o.get("delivery").getAsDouble();
        b.packing = o.get("packing").getAsDouble();
        b.returnAmount = o.get("return").getAsDouble();
        for (JsonElement le : o.getAsJsonArray("items")) {
            JsonArray la = le.getAsJsonArray();
            BillLine line = new BillLine();
            line.itemId = la.get(0).getAsString();
            line.qty = la.get(1).getAsDouble();
            SpaceItem si = spaceItemOf(line.itemId, b.spaceId);
            if (si == null) {
                throw new IllegalStateException("bill " + b.no + ": item " + line.itemId + " is not sold in space " + b.spaceId);
            }
            line.rate = si.price;
            line.cgstRate = si.cgst;
            line.sgstRate = si.sgst;
            line.igstRate = si.igst;
            line.cessRate = si.cess;
            b.lines.add(line);
        }
        computeAmounts(b);
        return b;
    }

    /**
     * Gross is the sum of quantity times rate; the discount is the bill's discount percent of the
     * gross; each line is taxed on its discounted amount; the total is rounded to the rupee and the
     * difference kept as round off.
     */
    private void computeAmounts(Bill b) {
        double percent = b.discountName == null || b.discountName.isEmpty() ? 0 : discountPercents.get(b.discountName);
        for (BillLine line : b.lines) {
            line.amount = round2(line.qty * line.rate);
            double lineTaxable = line.amount * (100 - percent) / 100;
            b.gross += line.amount;
            b.cgst += round2(lineTaxable * line.cgstRate / 100);
            b.sgst += round2(lineTaxable * line.sgstRate / 100);
            b.igst += round2(lineTaxable * line.igstRate / 100);
            b.cess += round2(lineTaxable * line.cessRate / 100);
        }
        b.gross = round2(b.gross);
        b.discount = round2(b.gross * percent / 100);
        b.taxable = round2(b.gross - b.discount);
        double beforeRounding = round2(b.taxable + b.tax() + b.delivery + b.packing);
        b.grandTotal = Math.round(beforeRounding);
        b.roundOff = round2(b.grandTotal - beforeRounding);
    }

    SpaceItem spaceItemOf(String itemId, String spaceId) {
        Item item = items.get(itemId);
        if (item == null) {
            return null;
        }
        for (SpaceItem si : item.spaceItems) {
            if (si.spaceId.equals(spaceId)) {
                return si;
            }
        }
        return null;
    }

    private LocalDate dayOffset(int daysBefore) {
        return baseDate.minusDays(daysBefore);
    }

    private static void requireKnown(Map<String, ?> map, String key, String what) {
        if (key == null || !map.containsKey(key)) {
            throw new IllegalStateException("data.json: unknown " + what + " '" + key + "'");
        }
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    static double round2(double value) {
        return Math.round(value * 100.0) / 100.0;
    }
}
