package stubserver;

import com.google.gson.Gson;

/** Test side: adds data to the stub server's state that no call of the app makes (store stock, orders). */
public final class Stock {
	/** Adds n copies of the car source carId under new ids, with the given fields (name, value, …) changed. */
	public static void copy(String carId, int n, String... fields) {
		synchronized (StubServer.class) {
			State st = state();
			for (int i = 0; i < n; i++) {
				State.Car c = new Gson().fromJson(new Gson().toJson(st.car(carId, 1)), State.Car.class);
				c.carId = st.nextCarId();
				try {
					for (int k = 0; k < fields.length; k += 2) State.Car.class.getDeclaredField(fields[k]).set(c, fields[k + 1]);
				} catch (ReflectiveOperationException e) {
					throw new AssertionError(e);
				}
				st.cars.add(c);
			}
		}
	}

	/** Adds an unpaid order of the account for the car and returns its salesContractId. */
	public static String order(String carId, String accountId) {
		synchronized (StubServer.class) {
			State.Order o = new State.Order();
			o.salesContractId = "SC9" + state().orders.size();
			o.accountId = accountId;
			o.carStoreId = carId;
			o.contractState = "待付款";
			o.placeorderTime = String.valueOf(System.currentTimeMillis());
			state().orders.add(o);
			return o.salesContractId;
		}
	}

	public static String orderState(String salesContractId) {
		synchronized (StubServer.class) {
			return state().order(salesContractId).contractState;
		}
	}

	/** Takes the banners away: pictureurl then answers an empty list. */
	public static void noBanners() {
		synchronized (StubServer.class) {
			state().banners.clear();
		}
	}

	private static State state() {
		try {
			java.lang.reflect.Field f = StubServer.class.getDeclaredField("st");
			f.setAccessible(true);
			return (State) f.get(null);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}
}
