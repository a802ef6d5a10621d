// Stand-in for the store's reporting server (which cannot be had here): the answers to each
// requestCase, computed from the server's own data (StoreData, loaded from data.json).
package apiserver;

import apiserver.Request.BadRequest;
import apiserver.StoreData.Attendance;
import apiserver.StoreData.Bill;
import apiserver.StoreData.BillLine;
import apiserver.StoreData.Day;
import apiserver.StoreData.Group;
import apiserver.StoreData.Item;
import apiserver.StoreData.OrderMode;
import apiserver.StoreData.Shift;
import apiserver.StoreData.Space;
import apiserver.StoreData.SpaceItem;
import apiserver.StoreData.Staff;
import apiserver.StoreData.StoreStatus;
import apiserver.StoreData.User;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.function.Predicate;

/**
 * One method per requestCase. Each returns the JSON answer in the field names of the app's model
 * classes (their @SerializedName values), or throws BadRequest, whose message becomes the status
 * text of the failure answer.
 *
 * Conventions: a success has "status": "Success"; a query that matches nothing has
 * "status": "No Record Found" with its list empty; amounts are strings with two decimals; dates
 * are yyyy-MM-dd (the app's DB format). Spaces: "0" means every space the user may see (the app's
 * synthetic "All" entry); a user sees the spaces listed for them in data.json. Void and no-charge
 * (NC) bills are left out of every sales figure and counted only in the void/NC figures.
 */
public class Reports {

    static final String SUCCESS = "Success";
    static final String NO_RECORD = "No Record Found";

    private static final DateTimeFormatter DMY = DateTimeFormatter.ofPattern("dd-MM-yyyy");
    private static final DateTimeFormatter TIME_12H = DateTimeFormatter.ofPattern("hh:mm a", Locale.ENGLISH);

    private final StoreData data;

    public Reports(StoreData data) {
        this.data = data;
    }

    // ------------------------------------------------------------------ userLogin

    /** Keys: userName, password. Answers the user, the item groups and the user's spaces with their staff. */
    public JsonObject userLogin(Request r) throws BadRequest {
        String userName = r.optional("userName");
        String password = r.optional("password");
        if (userName == null || password == null) {
            throw new BadRequest("Please enter user name and password");
        }
        User user = null;
        for (User u : data.users.values()) {
            if (u.userName.equalsIgnoreCase(userName)) {
                user = u;
            }
        }
        if (user == null || !user.password.equals(password)) {
            throw new BadRequest("Invalid user name or password");
        }
        if (!"Active".equalsIgnoreCase(user.status)) {
            throw new BadRequest("User account is inactive");
        }

        JsonArray userData = new JsonArray();
        userData.add(row("PK_USER_ID", user.id, "FK_CLIENT_ID", user.clientId, "FK_CLIENT_TYPE", "1",
                "FULLNAME", user.fullName, "USERNAME", user.userName, "USER_TYPE", user.userType,
                "EMAIL", user.email, "CONTACT_NO", user.contact, "USER_STATUS", user.status, "DELETE_FLAG", "0"));

        JsonArray groupList = new JsonArray();
        for (Group g : data.groups.values()) {
            groupList.add(row("PK_ITEM_GROUP_ID", g.id, "ITEM_GROUP_NAME", g.name, "FK_PARENT_GROUP_ID", "0",
                    "ROOT_GROUP_ID", g.id, "FK_CLIENT_ID", user.clientId, "SLIDER_FLAG", "0", "DELETE_FLAG", "0"));
        }

        JsonArray spaceList = new JsonArray();
        for (Space space : userSpaces(user)) {
            JsonArray staffData = new JsonArray();
            for (Staff s : data.staff.values()) {
                if (s.spaceId.equals(space.id)) {
                    staffData.add(row("PK_STAFF_ID", s.id, "NAME", s.name, "FK_SPACE_ID", s.spaceId, "FK_USER_ID", user.id));
                }
            }
            JsonObject spaceRow = row("FK_SPACE_ID", space.id, "SPACE_NAME", space.name);
            spaceRow.add("staffData", staffData);
            spaceList.add(spaceRow);
        }

        JsonObject body = new JsonObject();
        body.add("userData", userData);
        body.add("groupList", groupList);
        body.add("spaceList", spaceList);
        JsonObject answer = status(SUCCESS);
        answer.addProperty("message", "Welcome " + user.fullName);
        answer.add("data", body);
        return answer;
    }

    // ------------------------------------------------------------------ getDashboardAllData

    /**
     * Keys: spaceId, userId, clientId. Sales totals for today, yesterday, this week (from Monday),
     * month, year and all time; figure tiles; daily totals of this month (bar chart, also the monthly
     * sales line chart); and, over the last 30 days, top-10 items and groups by quantity, top-10
     * void/NC items, top and bottom spaces by sales and the order-mode pie (bills per mode).
     */
    public JsonObject getDashboardAllData(Request r, String iconBase) throws BadRequest {
        List<Space> spaces = scope(r, "spaceId");
        String spaceId = r.required("spaceId");
        LocalDate today = LocalDate.now();
        LocalDate weekStart = today.with(DayOfWeek.MONDAY);
        LocalDate monthStart = today.withDayOfMonth(1);
        LocalDate yearStart = today.withDayOfYear(1);
        LocalDate periodStart = today.minusDays(29);

        List<Bill> all = bills(spaces, null, today, b -> true);
        List<Bill> sales = filter(all, Bill::isSale);
        List<Bill> todaySales = filter(sales, b -> b.date().equals(today));
        List<Bill> periodSales = filter(sales, b -> !b.date().isBefore(periodStart));
        List<Bill> periodVoidNc = filter(all, b -> !b.isSale() && !b.date().isBefore(periodStart));

        double todayTotal = sumNet(todaySales);
        double yesterdayTotal = sumNet(filter(sales, b -> b.date().equals(today.minusDays(1))));
        double weekTotal = sumNet(filter(sales, b -> !b.date().isBefore(weekStart)));
        double monthTotal = sumNet(filter(sales, b -> !b.date().isBefore(monthStart)));
        double yearTotal = sumNet(filter(sales, b -> !b.date().isBefore(yearStart)));
        double allTotal = sumNet(sales);
        int todayGuests = 0;
        for (Bill b : todaySales) {
            todayGuests += b.guests;
        }

        JsonObject tickets = new JsonObject();
        tickets.addProperty("sale_day", money(todayTotal));
        tickets.addProperty("sale_day_txt", "Sales of " + today.format(DMY));
        tickets.addProperty("yest_day", money(yesterdayTotal));
        tickets.addProperty("saleswktot", money(weekTotal));
        tickets.addProperty("salesmntot", money(monthTotal));
        tickets.addProperty("salesyrtot", money(yearTotal));
        tickets.addProperty("salestot", money(allTotal));
        JsonArray orderModeList = new JsonArray();
        for (OrderMode m : data.orderModes.values()) {
            orderModeList.add(row("orderModeId", m.id, "orderModeValue", m.name));
        }
        tickets.add("orderModeList", orderModeList);
        JsonArray masterData = new JsonArray();
        masterData.add(row("seq", "1", "title", "Today Sales", "value", money(todayTotal), "icon", iconBase + "sales.png"));
        masterData.add(row("seq", "2", "title", "Yesterday Sales", "value", money(yesterdayTotal), "icon", iconBase + "sales.png"));
        masterData.add(row("seq", "3", "title", "This Week Sales", "value", money(weekTotal), "icon", iconBase + "sales.png"));
        masterData.add(row("seq", "4", "title", "This Month Sales", "value", money(monthTotal), "icon", iconBase + "chart.png"));
        masterData.add(row("seq", "5", "title", "This Year Sales", "value", money(yearTotal), "icon", iconBase + "chart.png"));
        masterData.add(row("seq", "6", "title", "Today Bills", "value", String.valueOf(todaySales.size()), "icon", iconBase + "bills.png"));
        masterData.add(row("seq", "7", "title", "Today Guests", "value", String.valueOf(todayGuests), "icon", iconBase + "guests.png"));
        masterData.add(row("seq", "8", "title", "Today APC", "value", money(todayGuests == 0 ? 0 : todayTotal / todayGuests), "icon", iconBase + "apc.png"));
        tickets.add("masterData", masterData);

        // Top 10 items and groups by quantity sold.
        Map<String, Double> qtyByItem = new LinkedHashMap<>();
        Map<String, LocalDate> lastSaleOfItem = new LinkedHashMap<>();
        for (Bill b : periodSales) {
            for (BillLine line : b.lines) {
                qtyByItem.merge(line.itemId, line.qty, Double::sum);
                lastSaleOfItem.merge(line.itemId, b.date(), (a, c) -> a.isAfter(c) ? a : c);
            }
        }
        JsonArray topItems = new JsonArray();
        for (String itemId : topKeys(qtyByItem, true)) {
            Item item = data.items.get(itemId);
            Group group = data.groups.get(item.groupId);
            topItems.add(row("BILL_DATE", db(lastSaleOfItem.get(itemId)), "FK_ITEM_GROUP_ID", group.id,
                    "ITEM_GROUP_NAME", group.name, "GRANDQTY", qty(qtyByItem.get(itemId)),
                    "ITEM_NAME", item.name, "FK_FRANC_ITEM_ID", item.id));
        }
        // Groups by quantity, each with its best-selling item (the rows share the item keys).
        Map<String, Double> qtyByGroup = new LinkedHashMap<>();
        Map<String, String> bestItemOfGroup = new LinkedHashMap<>();
        for (String itemId : topKeys(qtyByItem, true, Integer.MAX_VALUE)) {
            String groupId = data.items.get(itemId).groupId;
            qtyByGroup.merge(groupId, qtyByItem.get(itemId), Double::sum);
            bestItemOfGroup.putIfAbsent(groupId, itemId);
        }
        JsonArray topGroups = new JsonArray();
        for (String groupId : topKeys(qtyByGroup, true)) {
            Group group = data.groups.get(groupId);
            Item best = data.items.get(bestItemOfGroup.get(groupId));
            topGroups.add(row("BILL_DATE", db(today), "FK_ITEM_GROUP_ID", group.id, "ITEM_GROUP_NAME", group.name,
                    "GRANDQTY", qty(qtyByGroup.get(groupId)), "ITEM_NAME", best.name, "FK_FRANC_ITEM_ID", best.id));
        }

        // Top 10 void / NC items by quantity.
        Map<String, Double> voidNcQty = new LinkedHashMap<>();
        for (Bill b : periodVoidNc) {
            for (BillLine line : b.lines) {
                String label = data.items.get(line.itemId).name + (b.isVoid() ? " (Void)" : " (NC)");
                voidNcQty.merge(label, line.qty, Double::sum);
            }
        }
        JsonArray topVoidNc = new JsonArray();
        for (String label : topKeys(voidNcQty, true)) {
            topVoidNc.add(row("VALUEORD", label, "GRANDQTY", qty(voidNcQty.get(label))));
        }

        // Top and bottom spaces by sales; a space without sales counts as 0.
        Map<String, Double> salesBySpace = new LinkedHashMap<>();
        for (Space s : spaces) {
            salesBySpace.put(s.id, 0.0);
        }
        for (Bill b : periodSales) {
            salesBySpace.merge(b.spaceId, b.net(), Double::sum);
        }
        JsonArray topSpaces = new JsonArray();
        for (String id : topKeys(salesBySpace, true)) {
            topSpaces.add(row("FK_SPACE_ID", id, "BILL_DATE", db(today), "GRANDTOTAL", money(salesBySpace.get(id)),
                    "SPACE_NAME", data.spaces.get(id).name));
        }
        JsonArray bottomSpaces = new JsonArray();
        for (String id : topKeys(salesBySpace, false)) {
            bottomSpaces.add(row("FK_SPACE_ID", id, "BILL_DATE", db(today), "GRANDTOTAL", money(salesBySpace.get(id)),
                    "SPACE_NAME", data.spaces.get(id).name));
        }

        // Daily sales of this month, every day from the 1st to today.
        JsonArray monthDays = new JsonArray();
        for (LocalDate d = monthStart; !d.isAfter(today); d = d.plusDays(1)) {
            final LocalDate day = d;
            monthDays.add(row("FK_SPACE_ID", spaceId, "BILL_DATE", db(day), "BILL_DATE1", day.format(DMY),
                    "GRANDTOTAL", money(sumNet(filter(sales, b -> b.date().equals(day))))));
        }

        // Order-mode pie: number of bills per mode.
        JsonArray pie = new JsonArray();
        for (OrderMode m : data.orderModes.values()) {
            int count = filter(periodSales, b -> b.modeId.equals(m.id)).size();
            if (count > 0) {
                pie.add(row("name", m.name, "y", String.valueOf(count)));
            }
        }

        JsonObject answer = status(SUCCESS);
        answer.add("tickets", tickets);
        answer.add("top10Item", section(topItems));
        answer.add("top10Group", section(topGroups));
        answer.add("top10VoidNc", section(topVoidNc));
        answer.add("top10Space", section(topSpaces));
        answer.add("bot10Space", section(bottomSpaces));
        answer.add("barChart", section(monthDays));
        answer.add("pieChart", section(pie));
        return answer;
    }

    // ------------------------------------------------------------------ getAttendanceReport

    /** Keys: spaceId, startDate, endDate, userId, clientId (staffId, if sent and not "0", narrows to one staff). */
    public JsonObject getAttendanceReport(Request r) throws BadRequest {
        List<Space> spaces = scope(r, "spaceId");
        LocalDate from = r.date("startDate");
        LocalDate to = r.date("endDate");
        checkRange(from, to);
        String staffId = r.optional("staffId");
        List<Attendance> records = new ArrayList<>();
        for (Attendance a : data.attendance) {
            Staff s = data.staff.get(a.staffId);
            if (inSpaces(spaces, s.spaceId) && inRange(a.inDate, from, to)
                    && (staffId == null || staffId.equals("0") || staffId.equals(a.staffId))) {
                records.add(a);
            }
        }
        records.sort(Comparator.comparing((Attendance a) -> a.inDate).thenComparing(a -> a.inTime)
                .thenComparing(a -> data.staff.get(a.staffId).name));
        JsonArray rows = new JsonArray();
        for (Attendance a : records) {
            Staff s = data.staff.get(a.staffId);
            Day day = dayOf(s.spaceId, a.inDate);
            rows.add(row("FK_STAFF_ID", s.id, "NAME", s.name, "SPACE_NAME", data.spaces.get(s.spaceId).name,
                    "FK_DAY_ID", day == null ? "0" : day.id, "DAY_DATE", db(a.inDate),
                    "CHECKED_IN_TIME", a.inTime.format(TIME_12H),
                    "CHECK_OUT_DATE", a.outDate == null ? "0000-00-00" : db(a.outDate),
                    "CHECKED_OUT_TIME", a.outTime == null ? "" : a.outTime.format(TIME_12H)));
        }
        return list(rows, "ATTENDANCEDATA");
    }

    // ------------------------------------------------------------------ getOnlineOfflineStore

    /** Keys: userId, clientId. The latest status record of each of the user's stores. */
    public JsonObject getOnlineOfflineStore(Request r) throws BadRequest {
        JsonArray rows = new JsonArray();
        for (Space space : allowedSpaces(r)) {
            StoreStatus latest = null;
            for (StoreStatus s : data.storeStatus) {
                if (s.spaceId.equals(space.id) && (latest == null || s.epochSeconds > latest.epochSeconds)) {
                    latest = s;
                }
            }
            if (latest != null) {
                rows.add(row("FK_SPACE_ID", space.id, "SPACE_NAME", space.name, "STATUS", latest.status,
                        "LAST_CHECKED_TIME", String.valueOf(latest.epochSeconds)));
            }
        }
        return list(rows, "STORESTATUS");
    }

    // ------------------------------------------------------------------ getDayReport / getShiftReport

    /**
     * Keys: spaceId, dayDate, userId, clientId. The business days opened on that date; start and end
     * are Unix seconds (an open day ends "now"). No day: status "No Record Found", which the app shows
     * as "No Records found for current Filter".
     */
    public JsonObject getDayReport(Request r) throws BadRequest {
        List<Space> spaces = scope(r, "spaceId");
        LocalDate date = r.date("dayDate");
        List<Day> found = new ArrayList<>();
        for (Day d : data.days.values()) {
            if (d.date.equals(date) && inSpaces(spaces, d.spaceId)) {
                found.add(d);
            }
        }
        found.sort(Comparator.comparing(d -> data.spaces.get(d.spaceId).name));
        JsonArray rows = new JsonArray();
        for (Day d : found) {
            long start = epochSeconds(d.date, d.start, null);
            // An open day ends "now" (or at its start, for a day opened later today).
            long end = d.end == null ? Math.max(start, System.currentTimeMillis() / 1000) : epochSeconds(d.date, d.end, d.start);
            rows.add(row("ID", d.id, "PK_SPACE_ID", d.spaceId, "SPACE_NAME", data.spaces.get(d.spaceId).name,
                    "DAY_DATE", db(d.date), "STARTTIME", String.valueOf(start), "ENDTIME", String.valueOf(end),
                    "ACTIVE", d.end == null ? "1" : "0", "STARTBY", staffName(d.startedBy), "ENDBY", staffName(d.endedBy),
                    "SHIFTCOUNT", String.valueOf(d.shifts.size())));
        }
        return list(rows, "DAYDATA");
    }

    /**
     * Keys: dayId, userId, clientId. The day's shifts with start/end as readable text and, in
     * PRINTDATA, the shift's printable report (HTML) computed from the bills of that shift.
     */
    public JsonObject getShiftReport(Request r) throws BadRequest {
        String dayId = r.required("dayId");
        Day day = data.days.get(dayId);
        if (day == null || !inSpaces(allowedSpaces(r), day.spaceId)) {
            throw new BadRequest("Invalid dayId '" + dayId + "'");
        }
        JsonArray rows = new JsonArray();
        for (Shift s : day.shifts) {
            rows.add(row("SHIFTID", s.id, "STARTTIME", dateTime(day.date, s.start), "ENDTIME",
                    s.end == null ? "" : dateTime(s.end.isBefore(s.start) ? day.date.plusDays(1) : day.date, s.end),
                    "ACTIVE", s.end == null ? "1" : "0", "CREATEDBY", staffName(s.openedBy),
                    "CHANGEDBY", staffName(s.closedBy), "PRINTDATA", shiftPrint(day, s)));
        }
        return list(rows, "SHIFTDATA");
    }

    /** The bills of a shift: same space and date, ordered at or after its start and before its end. */
    private List<Bill> shiftBills(Day day, Shift shift) {
        List<Bill> result = new ArrayList<>();
        for (Bill b : data.bills) {
            LocalTime t = b.dateTime.toLocalTime();
            if (b.spaceId.equals(day.spaceId) && b.date().equals(day.date) && !t.isBefore(shift.start)
                    && (shift.end == null || shift.end.isBefore(shift.start) || t.isBefore(shift.end))) {
                result.add(b);
            }
        }
        return result;
    }

    private String shiftPrint(Day day, Shift shift) {
        List<Bill> all = shiftBills(day, shift);
        List<Bill> sales = filter(all, Bill::isSale);
        Totals t = new Totals(sales);
        StringBuilder h = new StringBuilder();
        h.append("<html><head><meta charset=\"utf-8\"><style>body{font-family:monospace;font-size:13px}")
                .append("td{padding:1px 6px}td.n{text-align:right}</style></head><body>");
        h.append("<h3>Shift Report</h3>");
        h.append("<p>").append(esc(data.spaces.get(day.spaceId).name)).append("<br>Day ").append(day.date.format(DMY))
                .append(" &middot; Shift ").append(esc(shift.id)).append("<br>Opened ").append(shift.start.format(TIME_12H))
                .append(" by ").append(esc(staffName(shift.openedBy))).append("<br>")
                .append(shift.end == null ? "Still open" : "Closed " + shift.end.format(TIME_12H) + " by " + esc(staffName(shift.closedBy)))
                .append("</p><table>");
        printRow(h, "Bills", String.valueOf(sales.size()));
        printRow(h, "Guests", String.valueOf(t.guests));
        printRow(h, "Gross", money(t.gross));
        printRow(h, "Discount", money(t.discount));
        printRow(h, "CGST", money(t.cgst));
        printRow(h, "SGST", money(t.sgst));
        printRow(h, "IGST", money(t.igst));
        printRow(h, "GST Cess", money(t.cess));
        printRow(h, "Delivery Charges", money(t.delivery));
        printRow(h, "Packing Charges", money(t.packing));
        printRow(h, "Round Off", money(t.roundOff));
        printRow(h, "Returns", money(t.returns));
        printRow(h, "Net Sales", money(t.net));
        h.append("</table><h4>Payments</h4><table>");
        for (String mode : data.paymentModes) {
            double amount = 0;
            for (Bill b : sales) {
                if (b.paymentMode.equals(mode)) {
                    amount += b.grandTotal;
                }
            }
            printRow(h, mode, money(amount));
        }
        h.append("</table><table>");
        printRow(h, "Void Bills", String.valueOf(filter(all, Bill::isVoid).size()));
        printRow(h, "NC Bills", String.valueOf(filter(all, Bill::isNc).size()));
        h.append("</table></body></html>");
        return h.toString();
    }

    private static void printRow(StringBuilder h, String label, String value) {
        h.append("<tr><td>").append(esc(label)).append("</td><td class=\"n\">").append(esc(value)).append("</td></tr>");
    }

    // ------------------------------------------------------------------ getSalesSummary

    /** Keys: spaceId, startDate, endDate, userId, clientId. Totals of the sales in the range. */
    public JsonObject getSalesSummary(Request r) throws BadRequest {
        List<Bill> sales = salesInRange(r, "startDate", "endDate");
        if (sales.isEmpty()) {
            // The app shows "No Record for Sales Summary" when SALESSUMMARY is absent.
            return status(NO_RECORD);
        }
        Totals t = new Totals(sales);
        JsonObject summary = row("grossAmt", money(t.gross), "ttax", money(t.tax()), "tdisc", money(t.discount),
                "packCharge", money(t.packing), "delCharge", money(t.delivery), "roundOffAmt", money(t.roundOff),
                "returnamt", money(t.returns), "netAmt", money(t.net), "billCount", String.valueOf(sales.size()));
        JsonObject answer = status(SUCCESS);
        answer.add("SALESSUMMARY", summary);
        return answer;
    }

    // ------------------------------------------------------------------ getTurnAroundReport

    /**
     * Keys: spaceId, startDate, endDate, staffId ("0" = all staff), userId, clientId. Table-service
     * bills (those with a table, void ones left out): the time from order to settlement per staff
     * member and per table, as HH:mm:ss maximum, minimum and average, with guests and orders.
     */
    public JsonObject getTurnAroundReport(Request r) throws BadRequest {
        List<Space> spaces = scope(r, "spaceId");
        LocalDate from = r.date("startDate");
        LocalDate to = r.date("endDate");
        checkRange(from, to);
        String staffId = r.required("staffId");
        if (!staffId.equals("0")) {
            Staff s = data.staff.get(staffId);
            if (s == null || !inSpaces(spaces, s.spaceId)) {
                throw new BadRequest("Invalid staffId '" + staffId + "'");
            }
        }
        List<Bill> bills = bills(spaces, from, to, b -> !b.isVoid() && b.table != null && !b.table.isEmpty()
                && (staffId.equals("0") || b.staffId.equals(staffId)));

        Map<String, List<Bill>> byStaff = new TreeMap<>();
        Map<String, List<Bill>> byTable = new TreeMap<>();
        for (Bill b : bills) {
            byStaff.computeIfAbsent(data.staff.get(b.staffId).name + "\u0000" + b.staffId, k -> new ArrayList<>()).add(b);
            byTable.computeIfAbsent(data.spaces.get(b.spaceId).name + "\u0000" + b.table, k -> new ArrayList<>()).add(b);
        }
        JsonArray staffRows = new JsonArray();
        for (List<Bill> group : byStaff.values()) {
            Staff s = data.staff.get(group.get(0).staffId);
            JsonObject o = turnAroundRow(group);
            o.addProperty("FK_STAFF_ID", s.id);
            o.addProperty("NAME", s.name);
            staffRows.add(o);
        }
        JsonArray tableRows = new JsonArray();
        for (List<Bill> group : byTable.values()) {
            JsonObject o = turnAroundRow(group);
            o.addProperty("TABLE_NAME", group.get(0).table);
            tableRows.add(o);
        }
        int guests = 0;
        long seconds = 0;
        for (Bill b : bills) {
            guests += b.guests;
            seconds += b.turnMinutes * 60L;
        }
        JsonObject salesData = row("status", bills.isEmpty() ? NO_RECORD : SUCCESS, "totorders", String.valueOf(bills.size()),
                "totalguest", String.valueOf(guests), "avgtime", hms(bills.isEmpty() ? 0 : Math.round((double) seconds / bills.size())));
        salesData.add("staffData", staffRows);
        salesData.add("tableData", tableRows);
        JsonObject answer = status(bills.isEmpty() ? NO_RECORD : SUCCESS);
        answer.add("SALESDATA", salesData);
        return answer;
    }

    private JsonObject turnAroundRow(List<Bill> group) {
        long max = 0, min = Long.MAX_VALUE, sum = 0;
        int guests = 0;
        for (Bill b : group) {
            long s = b.turnMinutes * 60L;
            max = Math.max(max, s);
            min = Math.min(min, s);
            sum += s;
            guests += b.guests;
        }
        long avg = Math.round((double) sum / group.size());
        Bill first = group.get(0);
        return row("FK_SPACE_ID", first.spaceId, "SPACE_NAME", data.spaces.get(first.spaceId).name,
                "TOTAL", String.valueOf(guests), "TOTREC", String.valueOf(group.size()),
                "MAX", hms(max), "MIN", hms(min), "AVG", hms(avg), "Worst", hms(max), "Best", hms(min), "Average", hms(avg));
    }

    // ------------------------------------------------------------------ getAPIReport (APC)

    /**
     * Keys: spaceId, orderMode ("0" = all modes), startDate, endDate, userId, clientId. Per date,
     * space and order mode: guests, bills, sales with tax and without tax (the app divides by guests
     * for the average per cover).
     */
    public JsonObject getAPIReport(Request r) throws BadRequest {
        String orderMode = r.required("orderMode");
        if (!orderMode.equals("0") && !data.orderModes.containsKey(orderMode)) {
            throw new BadRequest("Invalid orderMode '" + orderMode + "'");
        }
        List<Bill> sales = filter(salesInRange(r, "startDate", "endDate"), b -> orderMode.equals("0") || b.modeId.equals(orderMode));
        Map<String, List<Bill>> groups = new TreeMap<>();
        for (Bill b : sales) {
            String key = db(b.date()) + "\u0000" + data.spaces.get(b.spaceId).name + "\u0000" + b.modeId;
            groups.computeIfAbsent(key, k -> new ArrayList<>()).add(b);
        }
        JsonArray rows = new JsonArray();
        for (List<Bill> group : groups.values()) {
            Bill first = group.get(0);
            Totals t = new Totals(group);
            rows.add(row("BILL_DATE", db(first.date()), "SPACE_NAME", data.spaces.get(first.spaceId).name,
                    "TYPE_OF_ORDER", data.orderModes.get(first.modeId).name, "NO_OF_GUEST", String.valueOf(t.guests),
                    "NOS_OF_BILLS", String.valueOf(group.size()), "TOTAL_SALES_TAX", money(t.grandTotal),
                    "TOTAL_SALES_WITHOUT_TAX", money(t.taxable)));
        }
        return list(rows, "APIREPORTDATA");
    }

    // ------------------------------------------------------------------ masterDashboard

    /**
     * Keys: spaceId, startDate, endDate, userId, clientId. Figure tiles (salesData: seq, title,
     * value, color, icon) and head figures (headData: seq, title, value) for the range.
     */
    public JsonObject masterDashboard(Request r, String iconBase) throws BadRequest {
        List<Space> spaces = scope(r, "spaceId");
        LocalDate from = r.date("startDate");
        LocalDate to = r.date("endDate");
        checkRange(from, to);
        List<Bill> all = bills(spaces, from, to, b -> true);
        JsonObject answer = status(all.isEmpty() ? NO_RECORD : SUCCESS);
        JsonArray tiles = new JsonArray();
        JsonArray head = new JsonArray();
        if (!all.isEmpty()) {
            List<Bill> sales = filter(all, Bill::isSale);
            Totals t = new Totals(sales);
            int seq = 0;
            tiles.add(tile(++seq, "Gross Sales", money(t.gross), "Blue", iconBase + "sales.png"));
            tiles.add(tile(++seq, "Discount", money(t.discount), "Orange", iconBase + "discount.png"));
            tiles.add(tile(++seq, "Total Tax", money(t.tax()), "Purple", iconBase + "tax.png"));
            tiles.add(tile(++seq, "Net Sales", money(t.net), "Green", iconBase + "chart.png"));
            tiles.add(tile(++seq, "Bills", String.valueOf(sales.size()), "Sky Blue", iconBase + "bills.png"));
            tiles.add(tile(++seq, "Guests", String.valueOf(t.guests), "Cyan", iconBase + "guests.png"));
            tiles.add(tile(++seq, "APC", money(t.guests == 0 ? 0 : t.net / t.guests), "Indigo", iconBase + "apc.png"));
            tiles.add(tile(++seq, "Average Bill", money(sales.isEmpty() ? 0 : t.net / sales.size()), "Brown", iconBase + "bills.png"));
            tiles.add(tile(++seq, "Void Bills", String.valueOf(filter(all, Bill::isVoid).size()), "Red", iconBase + "void.png"));
            tiles.add(tile(++seq, "NC Bills", String.valueOf(filter(all, Bill::isNc).size()), "Gray", iconBase + "void.png"));

            seq = 0;
            for (OrderMode m : data.orderModes.values()) {
                head.add(row("seq", String.valueOf(++seq), "title", m.name + " Sales",
                        "value", money(sumNet(filter(sales, b -> b.modeId.equals(m.id))))));
            }
            for (String mode : data.paymentModes) {
                double amount = 0;
                for (Bill b : sales) {
                    if (b.paymentMode.equals(mode)) {
                        amount += b.grandTotal;
                    }
                }
                head.add(row("seq", String.valueOf(++seq), "title", mode + " Payments", "value", money(amount)));
            }
            head.add(row("seq", String.valueOf(++seq), "title", "CGST", "value", money(t.cgst)));
            head.add(row("seq", String.valueOf(++seq), "title", "SGST", "value", money(t.sgst)));
            head.add(row("seq", String.valueOf(++seq), "title", "IGST", "value", money(t.igst)));
            head.add(row("seq", String.valueOf(++seq), "title", "GST Cess", "value", money(t.cess)));
            head.add(row("seq", String.valueOf(++seq), "title", "Delivery Charges", "value", money(t.delivery)));
            head.add(row("seq", String.valueOf(++seq), "title", "Packing Charges", "value", money(t.packing)));
            head.add(row("seq", String.valueOf(++seq), "title", "Round Off", "value", money(t.roundOff)));
            head.add(row("seq", String.valueOf(++seq), "title", "Returns", "value", money(t.returns)));
        }
        answer.add("salesData", tiles);
        answer.add("headData", head);
        return answer;
    }

    private static JsonObject tile(int seq, String title, String value, String color, String icon) {
        return row("seq", String.valueOf(seq), "title", title, "value", value, "color", color, "icon", icon);
    }

    // ------------------------------------------------------------------ searchItem / updateItem

    /**
     * Keys: itemName (part of the name, any case), spaceId, userId, clientId. One row per item per
     * space that sells it, with that space's price, taxes and price validity.
     */
    public JsonObject searchItem(Request r) throws BadRequest {
        List<Space> spaces = scope(r, "spaceId");
        String text = r.required("itemName").toLowerCase(Locale.ROOT);
        JsonArray rows = new JsonArray();
        for (Item item : data.items.values()) {
            if (item.name.toLowerCase(Locale.ROOT).contains(text)) {
                for (SpaceItem si : item.spaceItems) {
                    if (inSpaces(spaces, si.spaceId)) {
                        rows.add(itemRow(si));
                    }
                }
            }
        }
        return list(rows, "ITEMDATA");
    }

    /**
     * Keys: itemId, spaceId, pkSpaceItemId, pkPriceId (which must belong together), itemName,
     * groupId, price, cgst, sgst, igst, priceValidityEnd, userId, clientId. Name and group are the
     * franchise item's (every space); price, taxes and validity are the one space's. Later searches
     * and reports show the change.
     */
    public JsonObject updateItem(Request r) throws BadRequest {
        String itemId = r.required("itemId");
        Item item = data.items.get(itemId);
        if (item == null) {
            throw new BadRequest("Unknown item '" + itemId + "'");
        }
        String spaceItemId = r.required("pkSpaceItemId");
        SpaceItem si = data.spaceItems.get(spaceItemId);
        if (si == null || si.item != item) {
            throw new BadRequest("Invalid pkSpaceItemId '" + spaceItemId + "'");
        }
        String spaceId = r.required("spaceId");
        if (!spaceId.equals(si.spaceId) || !inSpaces(allowedSpaces(r), si.spaceId)) {
            throw new BadRequest("Invalid spaceId '" + spaceId + "'");
        }
        String priceId = r.required("pkPriceId");
        if (!priceId.equals(si.priceId)) {
            throw new BadRequest("Invalid pkPriceId '" + priceId + "'");
        }
        String name = r.required("itemName");
        String groupId = r.required("groupId");
        if (!data.groups.containsKey(groupId)) {
            throw new BadRequest("Invalid groupId '" + groupId + "'");
        }
        double price = r.number("price");
        if (price < 0) {
            throw new BadRequest("Price should not be less than 0");
        }
        double cgst = taxRate(r, "cgst");
        double sgst = taxRate(r, "sgst");
        double igst = taxRate(r, "igst");
        LocalDate validityEnd = r.date("priceValidityEnd");

        item.name = name;
        item.groupId = groupId;
        si.price = price;
        si.cgst = cgst;
        si.sgst = sgst;
        si.igst = igst;
        si.validityEnd = validityEnd;

        JsonArray rows = new JsonArray();
        rows.add(itemRow(si));
        JsonObject answer = status(SUCCESS);
        answer.addProperty("message", "Item updated");
        answer.add("ITEMDATA", rows);
        return answer;
    }

    private static double taxRate(Request r, String key) throws BadRequest {
        double value = r.number(key);
        if (value < 0 || value > 100) {
            throw new BadRequest(key.toUpperCase(Locale.ROOT) + " should be between 0 and 100");
        }
        return value;
    }

    private JsonObject itemRow(SpaceItem si) {
        return row("ITEM_NAME", si.item.name, "FK_FRAN_PARENT_GROUP_ID", si.item.groupId,
                "ITEM_GROUP_NAME", data.groups.get(si.item.groupId).name, "FK_FRAN_ITEM_ID", si.item.id,
                "FK_SPACE_ID", si.spaceId, "SPACE_NAME", data.spaces.get(si.spaceId).name,
                "PK_SPACE_ITEM_ID", si.spaceItemId, "PK_PRICE_ID", si.priceId, "PRICE", money(si.price),
                "CGST", plain(si.cgst), "SGST", plain(si.sgst), "IGST", plain(si.igst), "CESS", plain(si.cess),
                "PRICE_VALIDITY_END", db(si.validityEnd));
    }

    // ------------------------------------------------------------------ hourlySalesData

    /**
     * Keys: spaceId, startDate, endDate, userId, clientId. One bucket per hour that had sales; each
     * holds the sales of that hour on every date of the range that had any sales.
     */
    public JsonObject hourlySalesData(Request r) throws BadRequest {
        List<Bill> sales = salesInRange(r, "startDate", "endDate");
        TreeSet<LocalDate> dates = new TreeSet<>();
        TreeSet<Integer> hours = new TreeSet<>();
        for (Bill b : sales) {
            dates.add(b.date());
            hours.add(b.dateTime.getHour());
        }
        JsonArray buckets = new JsonArray();
        for (int hour : hours) {
            JsonArray dateWise = new JsonArray();
            for (LocalDate date : dates) {
                double total = sumNet(filter(sales, b -> b.date().equals(date) && b.dateTime.getHour() == hour));
                dateWise.add(row("date", db(date), "sales", money(total)));
            }
            JsonObject bucket = row("hour", String.valueOf(hour));
            bucket.add("dateWiseData", dateWise);
            buckets.add(bucket);
        }
        return list(buckets, "salesData");
    }

    // ------------------------------------------------------------------ getGSTData / getDiscountData / getPaymentData

    /** Keys: spaceId, startDate, endDate, userId, clientId. Per date: taxable amount and each tax. */
    public JsonObject getGSTData(Request r) throws BadRequest {
        Map<LocalDate, List<Bill>> byDate = new TreeMap<>();
        for (Bill b : salesInRange(r, "startDate", "endDate")) {
            byDate.computeIfAbsent(b.date(), k -> new ArrayList<>()).add(b);
        }
        JsonArray rows = new JsonArray();
        for (Map.Entry<LocalDate, List<Bill>> e : byDate.entrySet()) {
            Totals t = new Totals(e.getValue());
            rows.add(row("DAY_DATE", db(e.getKey()), "AMOUNT", money(t.taxable), "SGST Amt.", money(t.sgst),
                    "CGST Amt.", money(t.cgst), "IGST Amt.", money(t.igst), "GST CESS Amt.", money(t.cess)));
        }
        return list(rows, "discData");
    }

    /** Keys: spaceId, startDate, endDate, userId, clientId. Per space and discount: the amount given. */
    public JsonObject getDiscountData(Request r) throws BadRequest {
        Map<String, List<Bill>> groups = new TreeMap<>();
        for (Bill b : salesInRange(r, "startDate", "endDate")) {
            if (b.discount > 0) {
                groups.computeIfAbsent(data.spaces.get(b.spaceId).name + "\u0000" + b.discountName, k -> new ArrayList<>()).add(b);
            }
        }
        JsonArray rows = new JsonArray();
        for (List<Bill> group : groups.values()) {
            Bill first = group.get(0);
            rows.add(row("FK_SPACE_ID", first.spaceId, "SPACE_NAME", data.spaces.get(first.spaceId).name,
                    "VALUE", first.discountName, "AMOUNT", money(new Totals(group).discount), "BILLS", String.valueOf(group.size())));
        }
        return list(rows, "discData");
    }

    /** Keys: spaceId, startDate, endDate, userId, clientId. Per space and payment mode: the amount paid. */
    public JsonObject getPaymentData(Request r) throws BadRequest {
        List<Bill> sales = salesInRange(r, "startDate", "endDate");
        TreeSet<String> spaceNames = new TreeSet<>();
        for (Bill b : sales) {
            spaceNames.add(data.spaces.get(b.spaceId).name);
        }
        JsonArray rows = new JsonArray();
        for (String spaceName : spaceNames) {
            for (String mode : data.paymentModes) {
                List<Bill> group = filter(sales, b -> b.paymentMode.equals(mode) && data.spaces.get(b.spaceId).name.equals(spaceName));
                if (!group.isEmpty()) {
                    rows.add(row("FK_SPACE_ID", group.get(0).spaceId, "SPACE_NAME", spaceName, "MODENAME", mode,
                            "AMOUNT", money(new Totals(group).grandTotal), "BILLS", String.valueOf(group.size())));
                }
            }
        }
        return list(rows, "discData");
    }

    // ------------------------------------------------------------------ getFranSalesReport

    /** Keys: spaceId, fromDate, toDate, clientId (userId optional). Per space and date: gross, net and GST. */
    public JsonObject getFranSalesReport(Request r) throws BadRequest {
        Map<String, List<Bill>> groups = new TreeMap<>(Comparator.reverseOrder());
        for (Bill b : salesInRange(r, "fromDate", "toDate")) {
            groups.computeIfAbsent(db(b.date()) + "\u0000" + data.spaces.get(b.spaceId).name, k -> new ArrayList<>()).add(b);
        }
        JsonArray rows = new JsonArray();
        for (List<Bill> group : groups.values()) {
            Bill first = group.get(0);
            Totals t = new Totals(group);
            rows.add(row("FK_SPACE_ID", first.spaceId, "SPACE_NAME", data.spaces.get(first.spaceId).name,
                    "BILL_DATE", db(first.date()), "GROSS_SALES", money(t.gross), "NET_SALES", money(t.net),
                    "GST_AMT", money(t.tax())));
        }
        return list(rows, "data");
    }

    // ------------------------------------------------------------------ shared helpers

    /** Sums over a set of sale bills. */
    private static class Totals {
        double gross, discount, taxable, cgst, sgst, igst, cess, delivery, packing, roundOff, grandTotal, returns, net;
        int guests;

        Totals(List<Bill> bills) {
            for (Bill b : bills) {
                gross += b.gross;
                discount += b.discount;
                taxable += b.taxable;
                cgst += b.cgst;
                sgst += b.sgst;
                igst += b.igst;
                cess += b.cess;
                delivery += b.delivery;
                packing += b.packing;
                roundOff += b.roundOff;
                grandTotal += b.grandTotal;
                returns += b.returnAmount;
                net += b.net();
                guests += b.guests;
            }
        }

        double tax() {
            return cgst + sgst + igst + cess;
        }
    }

    /** The sale bills of the requested spaces between the two dates (inclusive). */
    private List<Bill> salesInRange(Request r, String fromKey, String toKey) throws BadRequest {
        List<Space> spaces = scope(r, "spaceId");
        LocalDate from = r.date(fromKey);
        LocalDate to = r.date(toKey);
        checkRange(from, to);
        return bills(spaces, from, to, Bill::isSale);
    }

    private List<Bill> bills(List<Space> spaces, LocalDate from, LocalDate to, Predicate<Bill> test) {
        List<Bill> result = new ArrayList<>();
        for (Bill b : data.bills) {
            if (inSpaces(spaces, b.spaceId) && (from == null || !b.date().isBefore(from))
                    && (to == null || !b.date().isAfter(to)) && test.test(b)) {
                result.add(b);
            }
        }
        return result;
    }

    /**
     * The spaces a request covers: its space id, or for "0" every space the user may see. Unknown
     * or foreign ids are bad input.
     */
    private List<Space> scope(Request r, String key) throws BadRequest {
        List<Space> allowed = allowedSpaces(r);
        String spaceId = r.required(key);
        if (spaceId.equals("0")) {
            return allowed;
        }
        for (Space s : allowed) {
            if (s.id.equals(spaceId)) {
                return List.of(s);
            }
        }
        throw new BadRequest("Invalid " + key + " '" + spaceId + "'");
    }

    /** The user's spaces (userId), or without a userId every space of the client (clientId). */
    private List<Space> allowedSpaces(Request r) throws BadRequest {
        String userId = r.optional("userId");
        String clientId = r.optional("clientId");
        if (clientId != null && !data.clients.containsKey(clientId)) {
            throw new BadRequest("Invalid clientId '" + clientId + "'");
        }
        if (userId != null) {
            User user = data.users.get(userId);
            if (user == null || (clientId != null && !clientId.equals(user.clientId))) {
                throw new BadRequest("Invalid userId '" + userId + "'");
            }
            if (!"Active".equalsIgnoreCase(user.status)) {
                throw new BadRequest("User account is inactive");
            }
            return userSpaces(user);
        }
        if (clientId == null) {
            throw new BadRequest("Missing userId");
        }
        List<Space> result = new ArrayList<>();
        for (Space s : data.spaces.values()) {
            if (s.clientId.equals(clientId)) {
                result.add(s);
            }
        }
        return result;
    }

    private List<Space> userSpaces(User user) {
        List<Space> result = new ArrayList<>();
        for (String id : user.spaceIds) {
            Space s = data.spaces.get(id);
            if (s != null) {
                result.add(s);
            }
        }
        return result;
    }

    private static boolean inSpaces(List<Space> spaces, String spaceId) {
        for (Space s : spaces) {
            if (s.id.equals(spaceId)) {
                return true;
            }
        }
        return false;
    }

    private static void checkRange(LocalDate from, LocalDate to) throws BadRequest {
        if (from.isAfter(to)) {
            throw new BadRequest("Start date is after end date");
        }
    }

    private static boolean inRange(LocalDate d, LocalDate from, LocalDate to) {
        return !d.isBefore(from) && !d.isAfter(to);
    }

    private Day dayOf(String spaceId, LocalDate date) {
        for (Day d : data.days.values()) {
            if (d.spaceId.equals(spaceId) && d.date.equals(date)) {
                return d;
            }
        }
        return null;
    }

    private String staffName(String staffId) {
        Staff s = staffId == null ? null : data.staff.get(staffId);
        return s == null ? "" : s.name;
    }

    private static List<Bill> filter(List<Bill> bills, Predicate<Bill> test) {
        List<Bill> result = new ArrayList<>();
        for (Bill b : bills) {
            if (test.test(b)) {
                result.add(b);
            }
        }
        return result;
    }

    private static double sumNet(List<Bill> bills) {
        double sum = 0;
        for (Bill b : bills) {
            sum += b.net();
        }
        return sum;
    }

    /** The (up to) ten keys with the highest (or lowest) values; ties in key order. */
    private static List<String> topKeys(Map<String, Double> values, boolean highest) {
        return topKeys(values, highest, 10);
    }

    private static List<String> topKeys(Map<String, Double> values, boolean highest, int limit) {
        List<Map.Entry<String, Double>> entries = new ArrayList<>(values.entrySet());
        Comparator<Map.Entry<String, Double>> byValue = Map.Entry.comparingByValue();
        entries.sort((highest ? byValue.reversed() : byValue).thenComparing(Map.Entry.comparingByKey()));
        List<String> keys = new ArrayList<>();
        for (int i = 0; i < entries.size() && i < limit; i++) {
            keys.add(entries.get(i).getKey());
        }
        return keys;
    }

    private static long epochSeconds(LocalDate date, LocalTime time, LocalTime startOfSameDay) {
        LocalDate d = startOfSameDay != null && time.isBefore(startOfSameDay) ? date.plusDays(1) : date;
        return LocalDateTime.of(d, time).atZone(ZoneId.systemDefault()).toEpochSecond();
    }

    static JsonObject status(String status) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        return o;
    }

    /** {"status": "Success", key: rows}, or "No Record Found" with the empty list. */
    private static JsonObject list(JsonArray rows, String key) {
        JsonObject o = status(rows.size() == 0 ? NO_RECORD : SUCCESS);
        o.add(key, rows);
        return o;
    }

    /** A dashboard section: {"data": rows}. */
    private static JsonObject section(JsonArray rows) {
        JsonObject o = new JsonObject();
        o.add("data", rows);
        return o;
    }

    /** A JSON object from key, value pairs; values are written as strings. */
    static JsonObject row(String... keysAndValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            o.addProperty(keysAndValues[i], keysAndValues[i + 1]);
        }
        return o;
    }

    static String money(double value) {
        return String.format(Locale.ROOT, "%.2f", StoreData.round2(value) + 0.0);
    }

    /** A rate or quantity without needless decimals: 2.5, 14, 0. */
    static String plain(double value) {
        return BigDecimal.valueOf(StoreData.round2(value)).stripTrailingZeros().toPlainString();
    }

    private static String qty(double value) {
        return plain(value);
    }

    private static String db(LocalDate date) {
        return date.format(Request.DB_DATE);
    }

    private static String dateTime(LocalDate date, LocalTime time) {
        return date.format(DMY) + " " + time.format(TIME_12H);
    }

    private static String hms(long seconds) {
        return String.format(Locale.ROOT, "%02d:%02d:%02d", seconds / 3600, (seconds / 60) % 60, seconds % 60);
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
