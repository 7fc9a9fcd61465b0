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
                    ownFolder(folderId, userId);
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
