/*
 * Runs the user-info and coupon DAOs against an in-memory StarRoomDatabase. Before each test the
 * arch task executor is replaced by one that runs every task inline on a thread that counts as
 * main, and the database runs its queries on the calling thread. Inserts therefore land, and
 * LiveData observers receive their value, within the call itself. After each test the database is
 * closed and the default executor is restored.
 */
package com.android.star.jetpack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import androidx.arch.core.executor.ArchTaskExecutor;
import androidx.arch.core.executor.TaskExecutor;
import androidx.lifecycle.LiveData;
import androidx.room.Room;
import org.robolectric.RuntimeEnvironment;

import com.android.star.jetpack.dao.UserInfoDao;
import com.android.star.jetpack.dao.UserUsableDiscountCouponDao;
import com.android.star.model.mine.UserActivityRightsResponseModel.UsableResultBean;
import com.android.star.model.mine.UserResponseModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The signed-in user and the usable coupons are kept in Room through the held generated DAOs. */
@RunWith(RobolectricTestRunner.class)
public class RoomDaoTest {

    private StarRoomDatabase db;

    @Before
    public void openDatabase() {
        // Disk work and main-thread posts both run on the caller, and every thread counts as main,
        // so LiveData can be observed from the test thread without a looper.
        ArchTaskExecutor.getInstance().setDelegate(new TaskExecutor() {
            @Override
            public void executeOnDiskIO(Runnable runnable) {
                runnable.run();
            }

            @Override
            public void postToMainThread(Runnable runnable) {
                runnable.run();
            }

            @Override
            public boolean isMainThread() {
                return true;
            }
        });
        db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), StarRoomDatabase.class)
                .allowMainThreadQueries()
                .setQueryExecutor(Runnable::run)
                .build();
    }

    @After
    public void closeDatabase() {
        db.close();
        // setDelegate(null) restores the default executor, so the inline one does not carry over
        // into other tests.
        ArchTaskExecutor.getInstance().setDelegate(null);
    }

    /**
     * With the inline executors, the LiveData's query runs and delivers during observeForever, so
     * the list already holds the value afterwards. An empty list means nothing was delivered and
     * gives null.
     */
    private static <T> T current(LiveData<T> data) {
        List<T> values = new ArrayList<>();
        data.observeForever(values::add);
        return values.isEmpty() ? null : values.get(values.size() - 1);
    }

    private static UserResponseModel user(int id, String nickName) {
        UserResponseModel user = new UserResponseModel();
        user.setId(id);
        user.setNickName(nickName);
        return user;
    }

    @Test
    public void userInfoKeepsOneRowPerIdAndShowsTheNewest() {
        UserInfoDao dao = db.getUserInfoDao();
        dao.insert(user(7, "Ann"));
        dao.insert(user(7, "Anna"));
        dao.insert(user(3, "Bob"));
        // Three inserts, two of them with id 7: the row shown is id 7 with its second name, so the
        // second insert replaced the first.
        UserResponseModel shown = current(dao.getUserInfo());
        assertEquals(7, shown.getId());
        assertEquals("Anna", shown.getNickName());
        dao.clear();
        // After clear the LiveData yields null, not a default row.
        assertNull(current(dao.getUserInfo()));
    }

    @Test
    public void couponsAreReplacedByIdAndDeletedOneByOne() {
        UserUsableDiscountCouponDao dao = db.getUserUsableDiscountCouponDao();
        UsableResultBean first = new UsableResultBean(null, "10 off", null, null, "c1", null, false);
        UsableResultBean again = new UsableResultBean(null, "20 off", null, null, "c1", null, true);
        UsableResultBean second = new UsableResultBean(null, "30 off", null,
                new UsableResultBean.RuleBean(5, "2026-12-01", "2026-12-31", "3"), "c2", null, false);
        // Two of the three coupons share id c1; only the later one, "20 off" with a null rule, is
        // kept, giving two rows.
        dao.insertAll(new ArrayList<>(Arrays.asList(first, again, second)));
        List<UsableResultBean> coupons = current(dao.getUsableCoupons());
        assertEquals(2, coupons.size());
        // The order of rows is not asserted, so each coupon is picked out by its id.
        UsableResultBean c1 = coupons.get(0).getId().equals("c1") ? coupons.get(0) : coupons.get(1);
        UsableResultBean c2 = coupons.get(0).getId().equals("c2") ? coupons.get(0) : coupons.get(1);
        assertEquals("20 off", c1.getName());
        assertNull(c1.getRule());
        assertEquals("2026-12-31", c2.getRule().getEndDatetime());
        dao.deleteByName("c1");
        // deleteByName with "c1" removes only the c1 coupon, leaving a list equal to [c2].
        assertEquals(Arrays.asList(c2), current(dao.getUsableCoupons()));
        dao.clear();
        // After clear the list is empty, not null.
        assertEquals(0, current(dao.getUsableCoupons()).size());
    }
}
