/*
 * Realm module declarations naming which model classes belong to a schema; a Realm configured with
 * one of these modules includes only the listed classes. The outer module lists nineteen classes,
 * among them Folder2, ItemInFolder and the RequestStateCache rows that hold fetch times per update
 * type. The nested GGModulesV1 is a separate four-class set that shares Folder2 and ItemInFolder
 * with the outer module and adds GGItem and GGItemState.
 */
package com.zalveno.mojidict.core.files.modules;

import com.zalveno.mojidict.core.model.Bookmark;
import com.alvero.mojidict.Models.Details;
import com.alvero.mojidict.Models.Example;
import com.zalveno.mojidict.core.model.Folder2;
import com.zalveno.mojidict.core.model.FoldersFollowRel;
import com.zalveno.mojidict.core.model.GGItem;
import com.zalveno.mojidict.core.model.GGItemState;
import com.zalveno.mojidict.core.model.ItemInFolder;
import com.zalveno.mojidict.core.model.Nanews;
import com.zalveno.mojidict.core.model.Note2;
import com.zalveno.mojidict.core.model.RequestStateCache;
import com.zalveno.mojidict.core.model.SearchHistory;
import com.zalveno.mojidict.core.model.Sentence;
import com.alvero.mojidict.Models.Subdetails;
import com.zalveno.mojidict.core.model.TargetStatus;
import com.zalveno.mojidict.core.model.TestMission;
import com.zalveno.mojidict.core.model.TestSchedule;
import com.zalveno.mojidict.core.model.User;
import com.zalveno.mojidict.core.model.UserActivity;
import com.zalveno.mojidict.core.model.UsersFollowRel;
import com.alvero.mojidict.Models.Wort;

import io.realm.annotations.RealmModule;

@RealmModule(classes = {
        Folder2.class,
        ItemInFolder.class,
        TargetStatus.class,
        SearchHistory.class,
        Bookmark.class,
        Note2.class,
        Wort.class,
        Details.class,
        Subdetails.class,
        Example.class,
        TestSchedule.class,
        User.class,
        Sentence.class,
        Nanews.class,
        UsersFollowRel.class,
        FoldersFollowRel.class,
        UserActivity.class,
        TestMission.class,
        RequestStateCache.class
    })
public class FilesCacheModulesV1 {

    // Adding or removing a class here changes the schema of any Realm configured with this module.
    @RealmModule(classes = {
            Folder2.class,
            ItemInFolder.class,
            GGItem.class,
            GGItemState.class
    })
    public static class GGModulesV1 {
    }
}
