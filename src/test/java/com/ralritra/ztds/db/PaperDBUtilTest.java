/*
 * Exercises PaperDBUtil's insert, query, update and delete helpers on a database opened through
 * DBHelper for the application. Each test fills the exercise_list and jishi_list tables with
 * questions built by question() and reads them back with getDataList. Its key and value arrays act
 * as equality filters, and empty arrays select every row.
 */
package com.ralritra.ztds.db;

import android.database.sqlite.SQLiteDatabase;

import com.ralritra.ztds.entity.PaperListEntity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The question tables the timed quiz (jishi_list) and the practice bank (exercise_list) keep, as their screens call them. */
@RunWith(RobolectricTestRunner.class)
public class PaperDBUtilTest {

    /**
     * Empty key and value arrays, which getDataList and deleteData take as no filter at all.
     */
    private static final String[] ALL = {};

    private SQLiteDatabase db;

    @Before
    public void setUp() {
        db = new DBHelper(RuntimeEnvironment.getApplication()).getDatabase();
    }

    private static PaperListEntity question(String objectId, String id, String name, String result) {
        PaperListEntity q = new PaperListEntity();
        q.setObjectId(objectId);
        q.setID(id);
        q.setName(name);
        q.setA("甲");
        q.setB("乙");
        q.setResult(result);
        q.setJiexi(name + "的解析");
        q.setQuestionID("q" + id);
        q.setImgUrl("file:///sdcard/" + id + ".png");
        q.setIsDone("1"); // what the server sent is not the local state
        q.setIsCollect("1");
        return q;
    }

    @Test
    public void storedQuestionsReadBackUnansweredAndUncollected() {
        // insertData reports success as a boolean, which must be true here.
        assertTrue(PaperDBUtil.insertData(db, Arrays.asList(question("o1", "12", "谁是凶手", "A"),
                question("o2", "13", "凶器在哪", "B")), "exercise_list"));
        PaperDBUtil.insertData(db, Arrays.asList(question("t1", "7", "计时题", "C")), "jishi_list");

        // PaperActivity reads them through a DBHelper of its own
        SQLiteDatabase again = new DBHelper(RuntimeEnvironment.getApplication()).getDatabase();
        // Filtering on isDone 0 returns both questions, so the inserted value 1 was not kept.
        List<PaperListEntity> list = PaperDBUtil.getDataList(again, "exercise_list", new String[]{"isDone"}, new String[]{"0"});
        assertEquals(2, list.size());
        // The order of returned rows is not relied on, so the row for o1 is picked by its
        // objectId.
        PaperListEntity q = list.get(0).getObjectId().equals("o1") ? list.get(0) : list.get(1);
        // The id 12 comes back both as the string ID and as the int SoutID, and isDone and
        // isCollect read back as 0.
        assertEquals(Arrays.asList("o1", "12", 12, "谁是凶手", "甲", "乙", "A", "谁是凶手的解析", "q12", "file:///sdcard/12.png", "0", "0"),
                Arrays.asList(q.getObjectId(), q.getID(), q.getSoutID(), q.getName(), q.getA(), q.getB(), q.getResult(),
                        q.getJiexi(), q.getQuestionID(), q.getImgUrl(), q.getIsDone(), q.getIsCollect()));
        // The timed table is kept apart and holds only its own question.
        List<PaperListEntity> timed = PaperDBUtil.getDataList(again, "jishi_list", ALL, ALL);
        assertEquals(1, timed.size());
        assertEquals("计时题", timed.get(0).getName());
    }

    @Test
    public void collectingAndAnsweringMarkOnlyThatQuestion() {
        PaperDBUtil.insertData(db, Arrays.asList(question("o1", "12", "谁是凶手", "A"),
                question("o2", "13", "凶器在哪", "B")), "exercise_list");

        // updateData takes the collect flag, the done flag and the answer. An empty string leaves
        // that column as it was, as the queries below show.
        PaperDBUtil.updateData(db, "exercise_list", "o1", "1", "", "");   // PaperActivity: 收藏
        PaperDBUtil.updateData(db, "exercise_list", "o1", "", "1", "B");  // PaperDetailFragment: an answer chosen
        List<PaperListEntity> done = PaperDBUtil.getDataList(db, "exercise_list",
                new String[]{"isCollect", "isDone"}, new String[]{"1", "1"});
        assertEquals(1, done.size());
        assertEquals("o1", done.get(0).getObjectId());
        assertEquals("B", done.get(0).getUserAnswer());
        // The untouched o2 is still the only unanswered question.
        assertEquals("o2", PaperDBUtil.getDataList(db, "exercise_list", new String[]{"isDone"}, new String[]{"0"}).get(0).getObjectId());

        PaperDBUtil.updateData(db, "exercise_list", "o1", "0", "", "");   // 取消收藏
        assertEquals(0, PaperDBUtil.getDataList(db, "exercise_list", new String[]{"isCollect"}, new String[]{"1"}).size());
        PaperListEntity q = PaperDBUtil.getDataList(db, "exercise_list", new String[]{"objectId"}, new String[]{"o1"}).get(0);
        // Uncollecting left the done flag and the answer from the earlier call in place.
        assertEquals(Arrays.asList("1", "B"), Arrays.asList(q.getIsDone(), q.getUserAnswer()));
    }

    @Test
    public void deleteTakesOneRowOrWithEmptyArraysAll() {
        PaperDBUtil.insertData(db, Arrays.asList(question("t1", "1", "一", "A"), question("t2", "2", "二", "B")), "jishi_list");
        PaperDBUtil.insertData(db, Arrays.asList(question("o1", "12", "三", "A")), "exercise_list");

        // A key/value filter deletes only the matching row of that table.
        PaperDBUtil.deleteData(db, "jishi_list", new String[]{"objectId"}, new String[]{"t1"});
        assertEquals("t2", PaperDBUtil.getDataList(db, "jishi_list", ALL, ALL).get(0).getObjectId());

        // DtkActivity and PaperActivity clear the timed questions before storing the new ones
        PaperDBUtil.deleteData(db, "jishi_list", ALL, ALL);
        assertEquals(0, PaperDBUtil.getDataList(db, "jishi_list", ALL, ALL).size());
        // Clearing one table leaves the other table's rows alone.
        assertEquals(1, PaperDBUtil.getDataList(db, "exercise_list", ALL, ALL).size());
    }
}
