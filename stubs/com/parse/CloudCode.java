// Stand-in for the app's Parse server (see Parse.java): the cloud functions, each computed from the rows stored.
// Folders belong to the user who made them; "ROOT_FOLDER" is every user's top folder and has no row.
package com.parse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

@SuppressWarnings("unchecked")
class CloudCode {

    static Object run(String name, Map<String, ?> params, ParseUser user) throws ParseException {
        String userId = user == null ? null : user.getObjectId();
        switch (name) {
            case "createFolder": {
                ParseObject folder = new ParseObject("Folder");
                folder.put("title", params.get("title"));
                folder.put("brief", params.get("brief"));
                folder.put("parentFolderId", params.get("parentFolderId"));
                folder.put("userId", userId);
                folder.save();
                return folderMap(folder);
            }
            case "updateFolder": {
                ParseObject folder = ownFolder((String) params.get("folderId"), userId);
                folder.put("title", params.get("title"));
                folder.put("brief", params.get("brief"));
                folder.save();
                return Boolean.TRUE;
            }
            case "fetchFolders": {
                List<HashMap<String, Object>> folders = new ArrayList<>();
                for (Object id : (List<?>) params.get("folderIds")) {
                    Map<String, Object> row = Parse.row("Folder", (String) id);
                    if (row != null) {
                        folders.add(folderMap(ParseObject.of("Folder", row)));
                    }
                }
                return folders;
            }
            case "fetchFavFolderIds": {
                List<String> ids = new ArrayList<>();
                for (Map<String, Object> row : Parse.table("FolderItem")) {
                    if (Objects.equals(row.get("userId"), userId) && Objects.equals(row.get("targetId"), params.get("targetId"))
                            && !ids.contains((String) row.get("folderId"))) {
                        ids.add((String) row.get("folderId"));
                    }
                }
                return ids;
            }
            case "setFavorite": {
                String folderId = (String) params.get("folderId");
                if (!"ROOT_FOLDER".equals(folderId)) {
                    ownFolder(folderId, userId).save();
                }
                Parse.table("FolderItem").removeIf(row -> Objects.equals(row.get("userId"), userId)
                        && Objects.equals(row.get("folderId"), folderId) && Objects.equals(row.get("targetId"), params.get("targetId")));
                if (Boolean.TRUE.equals(params.get("fav"))) {
                    ParseObject item = new ParseObject("FolderItem");
                    item.put("folderId", folderId);
                    item.put("targetId", params.get("targetId"));
                    item.put("targetType", params.get("targetType"));
                    item.put("userId", userId);
                    item.save();
                } else {
                    Parse.write();
                }
                return Boolean.TRUE;
            }
            case "fetchTestTargetCount": {
                int count = 0;
                for (Map<String, Object> row : Parse.table("FolderItem")) {
                    if (Objects.equals(row.get("userId"), userId) && ((List<?>) params.get("folderIds")).contains(row.get("folderId"))
                            && row.get("targetType") instanceof Number && ((Number) row.get("targetType")).intValue() == 102) {
                        count++;
                    }
                }
                HashMap<String, Object> answer = new HashMap<>();
                answer.put("result", count);
                return answer;
            }
            case "syncTestSchedules": {
                Parse.table("TestSchedule").removeIf(row -> Objects.equals(row.get("userId"), userId));
                for (Object schedule : (List<?>) params.get("schedules")) {
                    Map<String, Object> row = new HashMap<>((Map<String, Object>) schedule);
                    row.put("scheduleId", row.remove("objectId"));
                    row.put("userId", userId);
                    Parse.store("TestSchedule", null, row);
                }
                Parse.write();
                return ((List<?>) params.get("schedules")).size();
            }
            case "fetchTestSchedules": {
                List<HashMap<String, Object>> schedules = new ArrayList<>();
                for (Map<String, Object> row : Parse.table("TestSchedule")) {
                    if (Objects.equals(row.get("userId"), userId)) {
                        HashMap<String, Object> schedule = new HashMap<>(row);
                        schedule.put("objectId", row.get("scheduleId"));
                        schedule.remove("scheduleId");
                        schedule.remove("userId");
                        schedules.add(schedule);
                    }
                }
                return schedules;
            }
            case "fetchSharedFolders": {
                List<Map<String, Object>> folders = new ArrayList<>();
                String keyword = params.get("keyword") == null ? "" : ((String) params.get("keyword")).toLowerCase();
                int sourceType = ((Number) params.get("sourceType")).intValue();
                for (Map<String, Object> row : Parse.table("Folder")) {
                    String title = row.get("title") == null ? "" : ((String) row.get("title")).toLowerCase();
                    Map<String, Object> owner = row.get("userId") == null ? null : Parse.row("_User", (String) row.get("userId"));
                    if (title.contains(keyword) && (sourceType != 3 || (owner != null && Boolean.TRUE.equals(owner.get("official"))))) {
                        folders.add(sharedFolder(row));
                    }
                }
                folders.sort((a, b) -> sourceType == 0
                        ? Integer.compare((int) b.get("followCount") * 1000 + (int) b.get("itemCount"), (int) a.get("followCount") * 1000 + (int) a.get("itemCount"))
                        : ((java.util.Date) b.get(sourceType == 1 ? "createdAt" : "updatedAt")).compareTo((java.util.Date) a.get(sourceType == 1 ? "createdAt" : "updatedAt")));
                return folders;
            }
            case "followUser":
            case "followFolder": {
                if (userId == null) {
                    throw new ParseException(ParseException.INVALID_SESSION_TOKEN, "Please sign in.");
                }
                String className = name.equals("followUser") ? "Follow" : "FolderFollow";
                Object target = params.get("targetId");
                Parse.table(className).removeIf(row -> Objects.equals(row.get("userId"), userId) && Objects.equals(row.get("targetId"), target));
                if (Boolean.TRUE.equals(params.get("follow"))) {
                    ParseObject follow = new ParseObject(className);
                    follow.put("userId", userId);
                    follow.put("targetId", target);
                    follow.save();
                } else {
                    Parse.write();
                }
                return Boolean.TRUE;
            }
            case "fetchFollowees":
            case "fetchFollowers": {
                boolean followees = name.equals("fetchFollowees");
                List<Map<String, Object>> users = new ArrayList<>();
                for (Map<String, Object> row : Parse.table("Follow")) {
                    if (Objects.equals(row.get(followees ? "userId" : "targetId"), params.get("userId"))) {
                        Map<String, Object> other = Parse.row("_User", (String) row.get(followees ? "targetId" : "userId"));
                        if (other != null) {
                            HashMap<String, Object> map = new HashMap<>();
                            map.put("objectId", other.get("objectId"));
                            map.put("name", other.get("username"));
                            users.add(map);
                        }
                    }
                }
                return users;
            }
            case "fetchUserFolders":
            case "fetchFavFolders": {
                List<Map<String, Object>> folders = new ArrayList<>();
                for (Map<String, Object> row : Parse.table("Folder")) {
                    boolean own = Objects.equals(row.get("userId"), params.get("userId"));
                    boolean collected = Parse.table("FolderFollow").stream().anyMatch(f -> Objects.equals(f.get("userId"), params.get("userId"))
                            && Objects.equals(f.get("targetId"), row.get("objectId")));
                    if (name.equals("fetchUserFolders") ? own : collected) {
                        folders.add(sharedFolder(row));
                    }
                }
                return folders;
            }
            case "fetchUserActivities": {
                List<Map<String, Object>> activities = new ArrayList<>();
                Object of = params.get("userId");
                for (Map<String, Object> row : Parse.table("Folder")) {
                    if (Objects.equals(row.get("userId"), of)) {
                        activities.add(activity("createFolder", (String) row.get("title"), row));
                    }
                }
                for (Map<String, Object> row : Parse.table("FolderItem")) {
                    Map<String, Object> folder = Parse.row("Folder", (String) row.get("folderId"));
                    if (Objects.equals(row.get("userId"), of) && folder != null) {
                        activities.add(activity("addToFolder", (String) folder.get("title"), row));
                    }
                }
                for (Map<String, Object> row : Parse.table("Follow")) {
                    Map<String, Object> followee = Parse.row("_User", (String) row.get("targetId"));
                    if (Objects.equals(row.get("userId"), of) && followee != null) {
                        activities.add(activity("followUser", (String) followee.get("username"), row));
                    }
                }
                for (Map<String, Object> row : Parse.table("FolderFollow")) {
                    Map<String, Object> folder = Parse.row("Folder", (String) row.get("targetId"));
                    if (Objects.equals(row.get("userId"), of) && folder != null) {
                        activities.add(activity("followFolder", (String) folder.get("title"), row));
                    }
                }
                activities.sort((a, b) -> ((java.util.Date) b.get("date")).compareTo((java.util.Date) a.get("date")));
                return activities;
            }
            case "fetchRows": {
                List<Map<String, Object>> rows = new ArrayList<>();
                for (Map<String, Object> row : Parse.table((String) params.get("className"))) {
                    rows.add(new HashMap<>(row));
                }
                rows.sort((a, b) -> ((java.util.Date) b.get("createdAt")).compareTo((java.util.Date) a.get("createdAt")));
                return rows;
            }
            case "fetchBindAccounts": {
                List<Map<String, Object>> accounts = new ArrayList<>();
                for (Map<String, Object> row : Parse.table("BindAccount")) {
                    if (Objects.equals(row.get("userId"), userId)) {
                        accounts.add(new HashMap<>(row));
                    }
                }
                HashMap<String, Object> answer = new HashMap<>();
                answer.put("result", accounts);
                return answer;
            }
            case "fetchBackups": {
                List<Map<String, Object>> backups = new ArrayList<>();
                for (Map<String, Object> row : Parse.table("Backup")) {
                    if (userId != null && userId.equals(row.get("userId"))) {
                        backups.add(new HashMap<>(row));
                    }
                }
                backups.sort((a, b) -> ((java.util.Date) b.get("createdAt")).compareTo((java.util.Date) a.get("createdAt")));
                return backups;
            }
            case "syncUserData": {
                List<String> ids = new ArrayList<>();
                for (String className : Parse.tableNames()) {
                    for (Map<String, Object> row : Parse.table(className)) {
                        if (userId != null && (userId.equals(row.get("userId")) || userId.equals(row.get("objectId")))) {
                            ids.add((String) row.get("objectId"));
                        }
                    }
                }
                return ids;
            }
            case "reportGGEvent": {
                ParseObject event = new ParseObject("GGEvent");
                event.put("ggItemId", params.get("objectId"));
                event.put("key", params.get("key"));
                event.put("viewType", params.get("viewType"));
                event.put("userId", userId);
                event.save();
                return Boolean.TRUE;
            }
            default:
                throw new ParseException(ParseException.INVALID_FUNCTION_NAME, "Invalid function: \"" + name + "\"");
        }
    }

    private static ParseObject ownFolder(String folderId, String userId) throws ParseException {
        Map<String, Object> row = folderId == null ? null : Parse.row("Folder", folderId);
        if (row == null || !Objects.equals(row.get("userId"), userId)) {
            throw new ParseException(ParseException.OBJECT_NOT_FOUND, "Folder not found.");
        }
        return ParseObject.of("Folder", row);
    }

    /** A folder as the shared-folder lists show it: with its maker, its words and how many collected it. */
    private static Map<String, Object> sharedFolder(Map<String, Object> row) {
        HashMap<String, Object> map = folderMap(ParseObject.of("Folder", row));
        Map<String, Object> owner = row.get("userId") == null ? null : Parse.row("_User", (String) row.get("userId"));
        map.put("ownerName", owner == null ? null : owner.get("username"));
        map.put("itemCount", (int) Parse.table("FolderItem").stream().filter(i -> Objects.equals(i.get("folderId"), row.get("objectId"))).count());
        map.put("followCount", (int) Parse.table("FolderFollow").stream().filter(f -> Objects.equals(f.get("targetId"), row.get("objectId"))).count());
        map.put("createdAt", row.get("createdAt"));
        map.put("updatedAt", row.get("updatedAt"));
        return map;
    }

    private static Map<String, Object> activity(String type, String title, Map<String, Object> row) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("type", type);
        map.put("title", title);
        map.put("date", row.get("createdAt"));
        return map;
    }

    private static HashMap<String, Object> folderMap(ParseObject folder) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("objectId", folder.getObjectId());
        map.put("title", folder.getString("title"));
        map.put("brief", folder.getString("brief"));
        map.put("parentFolderId", folder.getString("parentFolderId"));
        map.put("createdBy", folder.getString("userId"));
        return map;
    }
}
