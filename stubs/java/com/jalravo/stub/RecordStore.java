/*
 * Part of FarmApiServer, the local stand-in for the farm server (for runs and tests; not the real
 * server). A RecordStore holds, in memory, the records of one batch sync endpoint and answers one
 * posted batch: every posted record is checked, stored (a new record gets an Id), and returned
 * with the mapping id the device sent and a status ("success", or "failed" with an
 * ErrorMessage); then every other record of the farm changed since the time stamp the device
 * sent follows with status "n/a".
 */
package com.jalravo.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class RecordStore {

    /** The app writes and reads sync times in this form (Util.convertDateToStringIn24HrFormat). */
    static final String TIME_FORMAT = "MM/dd/yyyy HH:mm:ss";
    static final String TIME_ZONE = "CST6CDT";
    private static final String ZERO_GUID = "00000000-0000-0000-0000-000000000000";
    private static final Pattern YEAR = Pattern.compile("(\\d{4})");

    /** Envelope keys: crop, inventory and most herd lists use lower-case keys, milk and weighing not. */
    final boolean upperCaseEnvelope;
    final String listKey, idKey, mappingKey, statusKey;
    /** A field every record must carry (non-empty), else the record fails. */
    final String requiredKey;
    /** Milk and weighing answers only carry records of the year the device asks for. */
    final boolean byYear;
    /** Where a stored record's year is read from (its Year field, else the first 4 digits of this field). */
    final String yearSourceKey;

    private final Map<String, Stored> records = new LinkedHashMap<>();
    /** Weighings carry their animals' weights, each naming its weighing by Id. */
    String childListKey, childParentIdKey;
    /** Movements carry animals: they are kept in the animal store too. */
    RecordStore nestedAnimalStore;
    String nestedAnimalKey;

    private static final class Stored {
        String farmId;
        long changedAt;
        JsonObject record;
    }

    RecordStore(boolean upperCaseEnvelope, String listKey, String idKey, String mappingKey, String statusKey,
                String requiredKey, boolean byYear, String yearSourceKey) {
        this.upperCaseEnvelope = upperCaseEnvelope;
        this.listKey = listKey;
        this.idKey = idKey;
        this.mappingKey = mappingKey;
        this.statusKey = statusKey;
        this.requiredKey = requiredKey;
        this.byYear = byYear;
        this.yearSourceKey = yearSourceKey;
    }

    String farmKey() {
        return upperCaseEnvelope ? "FarmId" : "farmid";
    }

    String timeKey() {
        return upperCaseEnvelope ? "DateTimeStamp" : "datetimestamp";
    }

    /** Answers one posted batch envelope for a known farm. */
    synchronized JsonObject sync(JsonObject request, String farmId) {
        long now = System.currentTimeMillis();
        String year = str(request, "Year");
        JsonArray answered = new JsonArray();
        Set<String> answeredIds = new HashSet<>();

        JsonArray posted = request.has(listKey) && request.get(listKey).isJsonArray()
                ? request.getAsJsonArray(listKey) : new JsonArray();
        for (JsonElement element : posted) {
            if (!element.isJsonObject()) {
                continue;
            }
            JsonObject record = element.getAsJsonObject().deepCopy();
            String error = check(record, farmId);
            if (error != null) {
                // A failed record goes back as it came, so the device finds its row by both ids.
                record.addProperty(statusKey, "failed");
                record.addProperty("ErrorMessage", error);
                answered.add(record);
                continue;
            }
            if (nestedAnimalStore != null && record.has(nestedAnimalKey) && record.get(nestedAnimalKey).isJsonArray()) {
                for (JsonElement animal : record.getAsJsonArray(nestedAnimalKey)) {
                    if (animal.isJsonObject()) {
                        nestedAnimalStore.storeNested(animal.getAsJsonObject(), farmId, now);
                    }
                }
            }
            String id = store(record, farmId, now);
            answeredIds.add(id);
            JsonObject answer = record.deepCopy();
            answer.addProperty(statusKey, "success");
            answer.addProperty("ErrorMessage", "");
            answered.add(answer);
        }

        // Everything else of this farm that changed since the device's last sync (the stamp has
        // whole seconds, so a record changed within that second is sent again: the app upserts)
        long since = parseTime(str(request, timeKey()));
        for (Map.Entry<String, Stored> entry : records.entrySet()) {
            Stored stored = entry.getValue();
            if (answeredIds.contains(entry.getKey()) || !stored.farmId.equals(farmId) || stored.changedAt < since) {
                continue;
            }
            if (byYear && !year.isEmpty() && !year.equals(yearOf(stored.record))) {
                continue;
            }
            JsonObject answer = stored.record.deepCopy();
            answer.addProperty(statusKey, "n/a");
            answer.addProperty("ErrorMessage", "");
            answered.add(answer);
        }

        JsonObject response = new JsonObject();
        response.addProperty(timeKey(), formatTime(now));
        response.addProperty(farmKey(), farmId);
        if (upperCaseEnvelope) {
            response.addProperty("Year", year);
        }
        response.add(listKey, answered);
        return response;
    }

    private synchronized void storeNested(JsonObject animal, String farmId, long now) {
        if (check(animal, farmId) == null) {
            store(animal, farmId, now);
            animal.addProperty(statusKey, "success");
            animal.addProperty("ErrorMessage", "");
        }
    }

    /** Returns why the record cannot be accepted, or null. */
    private String check(JsonObject record, String farmId) {
        String recordFarm = str(record, "FarmId");
        if (!recordFarm.isEmpty() && !recordFarm.equals(farmId)) {
            return "Record belongs to another farm";
        }
        if (requiredKey != null && str(record, requiredKey).trim().isEmpty()) {
            return requiredKey + " is required";
        }
        return null;
    }

    /**
     * Stores the record (a copy, without its status) under its Id and writes that Id into the
     * record. A record the server already has is found by its Id, or by its mapping id when the
     * device sends the server Id back as mapping id; a new one gets a new Id.
     */
    private String store(JsonObject record, String farmId, long now) {
        String id = str(record, idKey);
        String mapping = str(record, mappingKey);
        if (ZERO_GUID.equals(id)) {
            id = "";
        }
        if (id.isEmpty() || !records.containsKey(id)) {
            String known = findByMapping(mapping, farmId);
            if (known != null) {
                id = known;
            }
        }
        if (id.isEmpty()) {
            id = UUID.randomUUID().toString();
        }
        record.addProperty(idKey, id);
        if (childListKey != null && record.has(childListKey) && record.get(childListKey).isJsonArray()) {
            for (JsonElement child : record.getAsJsonArray(childListKey)) {
                if (child.isJsonObject()) {
                    child.getAsJsonObject().addProperty(childParentIdKey, id);
                }
            }
        }
        Stored stored = records.get(id);
        if (stored == null) {
            stored = new Stored();
            records.put(id, stored);
        }
        stored.farmId = farmId;
        stored.changedAt = now;
        stored.record = record.deepCopy();
        stored.record.remove(statusKey);
        stored.record.addProperty("ErrorMessage", "");
        return id;
    }

    private String findByMapping(String mapping, String farmId) {
        if (mapping.isEmpty() || ZERO_GUID.equals(mapping)) {
            return null;
        }
        for (Map.Entry<String, Stored> entry : records.entrySet()) {
            if (entry.getValue().farmId.equals(farmId)
                    && (entry.getKey().equals(mapping) || mapping.equals(str(entry.getValue().record, mappingKey)))) {
                return entry.getKey();
            }
        }
        return null;
    }

    private String yearOf(JsonObject record) {
        String year = str(record, "Year");
        if (!year.isEmpty()) {
            return year;
        }
        Matcher m = YEAR.matcher(yearSourceKey == null ? "" : str(record, yearSourceKey));
        return m.find() ? m.group(1) : "";
    }

    static String str(JsonObject o, String key) {
        if (o == null || key == null || !o.has(key) || o.get(key).isJsonNull()) {
            return "";
        }
        JsonElement e = o.get(key);
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static String formatTime(long millis) {
        SimpleDateFormat f = new SimpleDateFormat(TIME_FORMAT, Locale.US);
        f.setTimeZone(TimeZone.getTimeZone(TIME_ZONE));
        return f.format(millis);
    }

    /** An empty or unreadable time stamp means "never synced": every record is sent. */
    static long parseTime(String text) {
        if (text == null || text.trim().isEmpty()) {
            return Long.MIN_VALUE;
        }
        SimpleDateFormat f = new SimpleDateFormat(TIME_FORMAT, Locale.US);
        f.setTimeZone(TimeZone.getTimeZone(TIME_ZONE));
        try {
            return f.parse(text.trim()).getTime();
        } catch (ParseException e) {
            return Long.MIN_VALUE;
        }
    }
}
