/*
 * Exercises the favourites folder model directly, without any screen. A Folder stores ItemInFolder
 * entries whose target ids are prefixed by kind. Adding keeps folders before words, and removing a
 * folder deletes its whole subtree and every item under it. The root is fetched before each test
 * and the Realm is closed after.
 */
package com.alvero.mojidict;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.alvero.mojidict.FilesManager.FilesDBHandler;
import com.alvero.mojidict.FilesManager.Folder;
import com.alvero.mojidict.FilesManager.ItemInFolder;
import com.alvero.mojidict.Models.Wort;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FavouritesDataTest {
    private Folder root;

    @Before
    public void findRoot() {
        root = Folder.find("ROOT_FOLDER");
    }

    @After
    public void closeRealm() {
        FilesDBHandler.getInstance().getRealm().close();
    }

    private static long itemCount() {
        return FilesDBHandler.getInstance().getRealm().where(ItemInFolder.class).count();
    }

    @Test
    public void addWordAndSubFolderKeepsFoldersFirst() {
        // A folder id gets the "f#" prefix and a word id gets "w#". Folders come first and words
        // go newest first, so the order here is the folder, then w002, then w001. The folder's
        // referring item must be the same object as the root's first item.
        root.addItem(Wort.class, "w001", "私 | わたし", "我");
        root.addItem(Folder.class, "sub", "Verbs", "");
        root.addItem(Wort.class, "w002", "食べる | たべる", "吃");

        assertEquals("f#sub", root.getItems().get(0).getTargetID());
        assertEquals("w#w002", root.getItems().get(1).getTargetID());
        assertEquals("w001", root.getItems().get(2).getOrgID());
        assertEquals(1, root.childrenFoldersCount());
        assertEquals(2, root.childrenItemsExcludeFoldersCount());
        assertEquals("Verbs", Folder.find("sub").getTitle());
        assertSame(root.getItems().get(0), Folder.find("sub").allItemsReferred2Me().get(0));
    }

    @Test
    public void removeItemDeletesTheEntry() {
        root.addItem(Wort.class, "w001", "私", "");
        root.removeItem(Wort.class, "w001");
        // Removing an id that is not in the folder changes nothing.
        root.removeItem(Wort.class, "unknown");

        assertTrue(root.getItems().isEmpty());
        assertEquals(0, itemCount());
    }

    @Test
    public void removeFolderDeletesTheWholeTree() {
        root.addItem(Wort.class, "w003", "日本", "");
        root.addItem(Folder.class, "a", "A", "");
        Folder a = Folder.find("a");
        a.addItem(Wort.class, "w001", "私", "");
        a.addItem(Folder.class, "b", "B", "");
        Folder.find("b").addItem(Wort.class, "w002", "食べる", "");

        // Deleting "a" also deletes "b" and the words in both. Only w003 remains, as the root's
        // only item and the only ItemInFolder left in the store.
        root.removeFolder("a");

        assertNull(Folder.find("a"));
        assertNull(Folder.find("b"));
        assertEquals(1, root.getItems().size());
        assertEquals("w003", root.getItems().get(0).getOrgID());
        assertEquals(1, itemCount());
    }

    @Test
    public void moveItemIgnoresOutOfRangeIndexes() {
        root.addItem(Wort.class, "w001", "私", "");
        root.addItem(Wort.class, "w002", "食べる", "");
        // A target index past the end leaves the order unchanged, with w002, the newest, still
        // first. A valid move (0 to 1) brings w001 to the front.
        root.moveItem(0, 5);
        assertEquals("w002", root.getItems().get(0).getOrgID());
        root.moveItem(0, 1);
        assertEquals("w001", root.getItems().get(0).getOrgID());
    }

    @Test
    public void targetIdsKnowOnlyWordsAndFolders() {
        // Classes other than words and folders give a null target id. Setting the id with such a
        // class keeps the previous "f#abc".
        assertNull(ItemInFolder.composeTargetID(String.class, "x"));
        ItemInFolder item = new ItemInFolder();
        assertNull(item.getPrifixID());
        assertNull(item.parseClass());
        item.setTargetID(Folder.class, "abc");
        assertEquals(Folder.class, item.parseClass());
        item.setTargetID(String.class, "ignored");
        assertEquals("f#abc", item.getTargetID());
    }
}
