/*
 * Drives the rental models against a backend server started before each test and stopped after it,
 * reading results through TestSupport.values and errors through errorOf. The cases cover car
 * search with paging and distance order, real-name photo upload and lookup, order listing, rating
 * and cancelling, shop lookup, pay calls, rules and screens. A final case checks the order list
 * screen picking up a new order on refresh. createOrder is public so that screen tests elsewhere
 * can place orders for a passenger.
 */
package com.taltanix.daijia.consumer.hnsousouclient.zuche;

import static com.taltanix.daijia.consumer.hnsousouclient.TestSupport.errorOf;
import static com.taltanix.daijia.consumer.hnsousouclient.TestSupport.values;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.taltanix.daijia.consumer.hnsousouclient.TestSupport;
import com.taltanix.daijia.consumer.hnsousouclient.http.Page;
import com.taltanix.daijia.consumer.hnsousouclient.zuche.entry.APay;
import com.taltanix.daijia.consumer.hnsousouclient.zuche.entry.PhotoResult;
import com.taltanix.daijia.consumer.hnsousouclient.zuche.entry.RealNameResult;
import com.taltanix.daijia.consumer.hnsousouclient.zuche.entry.RentCar;
import com.taltanix.daijia.consumer.hnsousouclient.zuche.entry.RentOrder;
import com.taltanix.daijia.consumer.hnsousouclient.zuche.entry.RentParameter;
import com.taltanix.daijia.consumer.hnsousouclient.zuche.entry.RentProperty;
import com.taltanix.daijia.consumer.hnsousouclient.zuche.entry.RentRecord;
import com.taltanix.daijia.consumer.hnsousouclient.zuche.entry.RentScreen;
import com.taltanix.daijia.consumer.hnsousouclient.zuche.entry.RentStore;
import com.taltanix.daijia.consumer.hnsousouclient.zuche.entry.Rule;
import com.taltanix.daijia.consumer.hnsousouclient.zuche.model.CarModelImp;
import com.taltanix.daijia.consumer.hnsousouclient.zuche.model.EModel;
import com.taltanix.daijia.consumer.hnsousouclient.zuche.model.OrderDetailsModel;
import com.taltanix.daijia.consumer.hnsousouclient.zuche.model.OrderMangeModel;
import com.taltanix.daijia.consumer.hnsousouclient.zuche.model.PayModel;
import com.taltanix.daijia.consumer.hnsousouclient.zuche.model.RealNameModel;
import com.taltanix.daijia.consumer.hnsousouclient.zuche.model.RegulationsRecordsModel;
import com.taltanix.daijia.consumer.hnsousouclient.zuche.model.RentEstimateModelImp;
import com.taltanix.daijia.consumer.hnsousouclient.zuche.model.RuleModel;
import com.taltanix.daijia.consumer.hnsousouclient.zuche.model.ScreenModelImp;
import com.taltanix.daijia.consumer.hnsousouclient.zuche.model.StoreModel;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ListView;

import com.taltanix.daijia.consumer.hnsousouclient.view.MyOrderActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import stubs.backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class RentalModelsTest {

    @org.junit.Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        backend = TestSupport.startBackend();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    public static long createOrder(long passengerId) throws Exception {
        RentParameter parameter = new RentParameter();
        parameter.passengerId = passengerId;
        parameter.shopId = 1L;
        parameter.totalFee = 300.0;
        // Places a shop 1 order with total fee 300 for the passenger; the first emitted value is
        // cast through Number to give the new order's id.
        return ((Number) values(new EModel().createRentOrder(parameter)).get(0)).longValue();
    }

    @Test
    public void carsAreFilteredNearestShopFirstAndPaged() throws Exception {
        CarModelImp model = new CarModelImp();
        // category 1 holds cars 1, 2 and 4; cars 2 and 4 stand at shop 2, nearest to this point
        Page<RentCar> first = values(model.queryRentCar(1L, null, null, null, null, null, 1, 2, null, 28.15, 113.06)).get(0);
        // Page 1 of size 2 holds two of the three matches, both from shop 2; page 2 holds the
        // remaining car, 1.
        assertEquals(3, first.total);
        assertEquals(2, first.rows.size());
        assertEquals(Long.valueOf(2), first.rows.get(0).shopId);
        assertEquals(Long.valueOf(2), first.rows.get(1).shopId);
        Page<RentCar> second = values(model.queryRentCar(1L, null, null, null, null, null, 2, 2, null, 28.15, 113.06)).get(0);
        assertEquals(1, second.rows.get(0).id);

        // Category 2 with second argument 12 and no location narrows the result to car 5 alone.
        Page<RentCar> filtered = values(model.queryRentCar(2L, 12L, null, null, null, null, 1, 10, null, null, null)).get(0);
        assertEquals(1, filtered.total);
        assertEquals(5, filtered.rows.get(0).id);
    }

    @Test
    public void realNameStoresTheUploadedPhotosInOrder() throws Exception {
        File[] photos = new File[3];
        for (int i = 0; i < 3; i++) {
            photos[i] = folder.newFile("side" + i + ".jpg");
            // Each file gets distinct bytes, so the three uploads differ.
            Files.write(photos[i].toPath(), new byte[]{(byte) i, 1, 2});
        }
        RealNameModel model = new RealNameModel();
        List<PhotoResult> uploads = values(model.uploadFile(photos[0], photos[1], photos[2]));
        assertEquals(3, uploads.size());
        for (int i = 0; i < 3; i++) {
            // Results come back in argument order, and each returned path keeps its source file
            // name.
            assertTrue(uploads.get(i).data, uploads.get(i).data.endsWith("side" + i + ".jpg"));
        }

        CarModelImp cars = new CarModelImp();
        // Before any real-name data is stored, the lookup fails with a message naming the phone.
        assertEquals("no real-name data for 13800000001", errorOf(cars.queryRealName("13800000001")));
        values(model.realName("13800000001", "张三", "430100199001010011", "D1", uploads.get(0).data,
                uploads.get(1).data, uploads.get(2).data));
        RealNameResult result = values(cars.queryRealName("13800000001")).get(0);
        assertEquals("张三", result.userName);
        assertEquals(uploads.get(0).data, result.headPhoto);
        assertEquals(uploads.get(2).data, result.driverPhoto);
        // A photo path that was never uploaded is rejected, with its name in the message.
        assertEquals("no uploaded photo nothing.jpg", errorOf(model.realName("13800000002", "李四", "4301", "D2",
                "nothing.jpg", uploads.get(1).data, uploads.get(2).data)));
    }

    @Test
    public void anOrderIsListedRatedAndCancelledOnce() throws Exception {
        long id = createOrder(7);
        createOrder(8);
        // Orders exist for passengers 7 and 8, but with a null first argument and passenger 7 only
        // the first is listed.
        Page<RentOrder> mine = values(new OrderMangeModel().getOrders(null, 7, 1, 10)).get(0);
        assertEquals(1, mine.total);
        assertEquals(id, mine.rows.get(0).id);

        values(new RentEstimateModelImp().rate(id, 4.5, "车况很好"));
        RentOrder rated = values(new PayModel().queryRentOrderById(id)).get(0);
        assertEquals(4.5, rated.rentQuality, 0);
        assertEquals("车况很好", rated.rentComment);

        OrderDetailsModel details = new OrderDetailsModel();
        values(details.cancelRentOrder(id));
        // The second cancel fails because the order is already cancelled, and an unknown id fails
        // with its number.
        assertEquals("order " + id + " is already cancelled", errorOf(details.cancelRentOrder(id)));
        assertEquals("no order 99", errorOf(details.cancelRentOrder(99)));
        // After cancelling, the order is listed under filter "3" and not under "1".
        assertEquals(id, values(new OrderMangeModel().getOrders("3", 7, 1, 10)).get(0).rows.get(0).id);
        assertEquals(0, values(new OrderMangeModel().getOrders("1", 7, 1, 10)).get(0).total);
    }

    @Test
    public void shopsAreFoundNearestFirstInTheCity() throws Exception {
        EModel model = new EModel();
        // Shop 2 is nearest to this point in 长沙, and a city with no shop gives an error.
        assertEquals(2, values(model.queryRentShop(28.15, 113.06, "长沙")).get(0).id);
        assertEquals("no shop in 北京", errorOf(model.queryRentShop(39.9, 116.4, "北京")));
        Page<RentStore> shops = values(new StoreModel().queryStore("长沙", 28.19, 112.98)).get(0);
        assertEquals(2, shops.total);
        // From this other point, queryStore lists both 长沙 shops with shop 1 first.
        assertEquals(1, shops.rows.get(0).id);
        assertEquals(2, shops.rows.get(1).id);
        assertEquals("0731-22000003", values(new OrderDetailsModel().queryPhone(3)).get(0).phone);
        assertEquals(200, values(model.getRentSetting()).get(0).driverFee, 0);
    }

    @Test
    public void payCallsAnswerParametersAndTheOrderStaysUnpaid() throws Exception {
        long id = createOrder(7);
        PayModel pay = new PayModel();
        JSONObject wx = values(pay.wxPay(id, 300)).get(0);
        assertEquals(id, wx.getLong("orderId"));
        APay ali = values(pay.alipay(id, 300)).get(0);
        assertEquals(id, ali.orderId);
        assertTrue(ali.orderInfo.contains("out_trade_no=" + id));
        // Both pay calls return parameters for the order, the alipay string holding out_trade_no
        // equal to the id, yet payment still reports it unpaid.
        assertEquals("order " + id + " is unpaid", errorOf(pay.payment(id, 300)));
        assertEquals("no order 99", errorOf(pay.alipay(99, 300)));
    }

    @Test
    public void rulesRecordsAndScreensAreRead() throws Exception {
        List<Rule> rules = values(new RuleModel().queryRules()).get(0);
        assertEquals(2, rules.size());
        assertEquals(4, rules.get(0).pid);
        List<RentRecord> records = values(new RegulationsRecordsModel().queryRentRecords(7)).get(0);
        assertEquals(2, records.size());
        ScreenModelImp screens = new ScreenModelImp();
        List<RentProperty> properties = values(screens.queryAllProperty()).get(0);
        assertEquals(2, properties.size());
        // Screens for the second property are read by its id, and its second entry has id 22.
        List<RentScreen> seats = values(screens.queryRentScreen(properties.get(1).id)).get(0);
        assertEquals(22, seats.get(1).id);
    }

    @Test
    public void myOrderListShowsAnOrderCreatedAfterItOpened() throws Exception {
        // passengerId 7 in "em" makes the list screen load that passenger's orders.
        RuntimeEnvironment.getApplication().getSharedPreferences("em", Context.MODE_PRIVATE).edit()
                .putLong("passengerId", 7).commit();
        long first = createOrder(7);
        MyOrderActivity activity = Robolectric.buildActivity(MyOrderActivity.class,
                new android.content.Intent().putExtra("serviceType", "租车")).setup().get();
        // The list is the first child of the content view.
        final ListView list = (ListView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        TestSupport.waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals("租车", activity.getTitle());
        // Each row's text begins with the order id followed by a space.
        assertTrue(list.getAdapter().getItem(0).toString().startsWith(first + " "));

        long second = createOrder(7);
        // onRefresh reloads the list, and the order made after the screen opened appears second.
        activity.onRefresh();
        TestSupport.waitFor(() -> list.getAdapter().getCount() == 2);
        assertTrue(list.getAdapter().getItem(1).toString().startsWith(second + " "));
    }
}
