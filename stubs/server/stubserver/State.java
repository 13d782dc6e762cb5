// Stand-in for the app's backends (test side): the stub server's state, kept in memory and seeded
// from /seed.json on the class path. Field names are the JSON names of the seed and of the answers.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class State {

    static class Account {
        String accountId, phone, password /* Base64, as the app sends it */, name, header, deptName, city, role;
        String letter; // index letter of the name in the follow list
        int releaseCarsourceFlag, releaseCarquestFlag;
        List<String> contactTel = new ArrayList<>(); // without the registered phone
        Set<String> follows = new LinkedHashSet<>(); // followed accountIds
        Set<String> favourites = new LinkedHashSet<>(); // "<kind>:<carId>"
    }

    static class Brand { String brandId, brandName, icon; }
    static class Line { String carLineId, carLineName, carBrandId, carLabelName; }
    static class Model { String carModelId, carModelName, carBrandId, carLineId, guidePrice, label; }
    static class Attr { String attrId, attrName, letter; }
    static class Store { String storeId, storeName; }

    /** One record: a car source (kind 1) or a find-car request (kind 2). A car source's carId is its newApi carStoreId. */
    static class Car {
        int kind;
        String carId, createId, carModelId, carType, outsideColor, insideColor, city, validDay, createTime, remark;
        String isSelfPickup, status, dealPrice, guidePrice, disPrice, isHotCar, isCurCar;
        String dealTaker, dealTime; // who took the deposit / closed the deal, and when
        // newApi store inventory (only records with a storeId are listed by the newApi lists)
        String storeId, condition /* xianhuo|zaitu|pingxing */, storeType, drive, fuel, emissions, carDescription;
        String expectedTime; // epoch ms as a string, or null
        int earnestMoney;
        List<String> images;
    }

    static class Message { String messageId, accountId, title, content, createTime, status; }

    static class Order {
        String salesContractId, accountId, carStoreId, carFullName, outsideColor, insideColor, contractState;
        String clientSource, placeorderTime, storeName, carSourceType, drive, payModel, fuel, emissions;
        String carDescription, storeType, clientType, clientName, clientPhone, chargeid, subJect, reason;
        int carSellingPrice, finalPayment, accountPaid, earnestMoney;
    }

    List<Account> accounts = new ArrayList<>();
    List<Brand> brands = new ArrayList<>();
    List<Line> lines = new ArrayList<>();
    List<Model> models = new ArrayList<>();
    Map<String, List<Attr>> attrs = new HashMap<>(); // by attrType "1".."5"
    List<Store> stores = new ArrayList<>();
    List<Car> cars = new ArrayList<>();
    List<String> highBrands = new ArrayList<>(); // brandIds of the newApi "高端品牌" list
    List<String> popular = new ArrayList<>(); // carStoreIds of the newApi "人气车型" list
    List<JsonObject> banners = new ArrayList<>();
    List<Message> messages = new ArrayList<>();
    List<Order> orders = new ArrayList<>();

    transient Map<String, String> codes = new HashMap<>(); // phone -> last sms code
    transient Map<String, String> sessions = new HashMap<>(); // session cookie (sid) -> accountId, set by login
    transient Map<String, JsonObject> charges = new LinkedHashMap<>(); // chargeId -> Ping++ charge
    transient Map<String, byte[]> uploads = new HashMap<>(); // file name -> bytes
    transient List<String[]> feedback = new ArrayList<>(); // {accountId, content}
    transient int seq = 1;

    static State load() {
        try (Reader r = new InputStreamReader(State.class.getResourceAsStream("/seed.json"), StandardCharsets.UTF_8)) {
            return new Gson().fromJson(r, State.class);
        } catch (Exception e) {
            throw new IllegalStateException("stub server: cannot read /seed.json", e);
        }
    }

    Account account(String id) {
        for (Account a : accounts) if (a.accountId.equals(id)) return a;
        return null;
    }

    Account accountByPhone(String phone) {
        for (Account a : accounts) if (a.phone.equals(phone)) return a;
        return null;
    }

    Brand brand(String id) {
        for (Brand b : brands) if (b.brandId.equals(id)) return b;
        return null;
    }

    Line line(String id) {
        for (Line l : lines) if (l.carLineId.equals(id)) return l;
        return null;
    }

    Model model(String id) {
        for (Model m : models) if (m.carModelId.equals(id)) return m;
        return null;
    }

    Store store(String id) {
        for (Store s : stores) if (s.storeId.equals(id)) return s;
        return null;
    }

    /** kind 0 = either kind. */
    Car car(String id, int kind) {
        for (Car c : cars) if (c.carId.equals(id) && (kind == 0 || c.kind == kind)) return c;
        return null;
    }

    Order order(String id) {
        for (Order o : orders) if (o.salesContractId.equals(id)) return o;
        return null;
    }

    String nextCarId() {
        long max = 0;
        for (Car c : cars) max = Math.max(max, Long.parseLong(c.carId));
        return String.valueOf(max + 1);
    }

    String nextAccountId() {
        long max = 0;
        for (Account a : accounts) max = Math.max(max, Long.parseLong(a.accountId));
        return String.valueOf(max + 1);
    }
}
