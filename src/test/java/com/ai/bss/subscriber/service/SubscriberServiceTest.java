/*
 * Exercises SubscriberService inside a full Spring Boot context, with each test in one transaction
 * so its saves roll back afterwards. Before each test four subscribers are saved: three for
 * customer 1 (black flag null, false and true; provinces GD, GD and JS) and one for customer 2.
 * The tests cover updates and deletes, single lookups, customer searches with black filtering and
 * paging, SIM and service-instance searches, and summaries.
 */
package com.ai.bss.subscriber.service;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.entry;

import com.ai.bss.infrastructure.protocol.PageInfo;
import com.ai.bss.subscriber.model.ServiceInst;
import com.ai.bss.subscriber.model.Sim;
import com.ai.bss.subscriber.model.Subscriber;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.persistence.EntityManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.test.context.junit4.SpringRunner;
import org.springframework.transaction.annotation.Transactional;

@RunWith(SpringRunner.class)
@SpringBootTest
@Transactional
public class SubscriberServiceTest {

	@Autowired
	SubscriberService subscriberService;

	@Autowired
	SimService simService;

	@Autowired
	EntityManager entityManager;

	/**
	 * These are kept so lookups can be compared with the instances that saveSubscriber returned.
	 */
	private Subscriber first, second, black;

	@Before
	public void saveSubscribers() {
		// A null black flag still counts as not black: the searches with the black flag false
		// still return this subscriber.
		first = subscriber(1L, "ICCID1", "IMSI1", "MSISDN1", "GD", null);
		second = subscriber(1L, "ICCID2", "IMSI2", "MSISDN2", "GD", false);
		black = subscriber(1L, "ICCID3", "IMSI3", "MSISDN3", "JS", true);
		subscriber(2L, "ICCID4", "IMSI4", "MSISDN4", "GD", null);
	}

	@Test
	public void savesUpdatesAndDeletes() {
		assertThat(first.getSubscriberId()).isNotNull();

		Subscriber change = new Subscriber();
		change.setSubscriberId(first.getSubscriberId());
		change.setProvince("SH");
		subscriberService.updateSubscriberBySubs(change);
		subscriberService.updateSubscriberByIccid("ICCID2", "09");
		subscriberService.deleteSubscriberByIccid("ICCID3");
		// Flushing and clearing sends the changes to the database and empties the persistence
		// context, so the finds below read stored rows rather than cached objects.
		entityManager.flush();
		entityManager.clear();

		assertThat(subscriberService.findSubscriberByLastIccid("ICCID1")).extracting("province", "imsi").containsExactly("SH", "IMSI1");
		assertThat(subscriberService.findSubscriberByLastIccid("ICCID2").getSubscriberStatus()).isEqualTo("09");
		assertThat(subscriberService.findSubscriberByLastIccid("ICCID3")).isNull();
	}

	@Test
	public void findsOneByIccidAccessNumberOrImsi() {
		// isSameAs expects the very object returned in setup, found again within the same
		// transaction.
		assertThat(subscriberService.findSubscriberByLastIccid("ICCID2")).isSameAs(second);
		assertThat(subscriberService.findSubscriberByAccessNumber("MSISDN2")).isSameAs(second);
		assertThat(subscriberService.findSubscriberByImsi("IMSI2")).isSameAs(second);
		assertThat(subscriberService.findSubscriberByImsi("IMSI9")).isNull();
	}

	@Test
	public void searchesTheSubscribersOfCustomers() {
		List<Long> customer = Arrays.asList(1L);
		// With black excluded, only first (null) and second (false) match, in save order.
		assertThat(subscriberService.findAllSubscribersByCustomer(customer, null, null, null, false)).containsExactly(first, second);
		assertThat(subscriberService.findAllSubscribersByCustomer(customer, null, null, null, true)).containsExactly(first, second, black);
		// Empty strings are expected to act like null filters, so both customers give all 4
		// subscribers.
		assertThat(subscriberService.findAllSubscribersByCustomer(Arrays.asList(1L, 2L), "", "", "", true)).hasSize(4);
		assertThat(subscriberService.findAllSubscribersByCustomer(customer, "MSISDN2", null, null, false)).containsExactly(second);
		assertThat(subscriberService.findAllSubscribersByCustomer(customer, null, "IMSI1", null, false)).containsExactly(first);
		assertThat(subscriberService.findSubscriberByCustIdsAndAccessNumAndImsiAndIccid(new Long[] { 1L }, "MSISDN3", "IMSI3", "ICCID3"))
				.containsExactly(black);

		// Page 2 of size 2 over customer 1's 3 subscribers (black included) holds only the third,
		// black, and the service writes the match count back into pageInfo.
		PageInfo pageInfo = new PageInfo();
		pageInfo.setPageNum(2);
		pageInfo.setPageSize(2);
		assertThat(subscriberService.findSubscribersByCustomer(customer, null, pageInfo, true)).containsExactly(black);
		assertThat(pageInfo.getTotal()).isEqualTo(3);
		pageInfo.setPageNum(1);
		// The IMSI filter leaves one match, so the total drops from 3 to 1.
		assertThat(subscriberService.findSubscribersByCustomer(customer, null, pageInfo, "IMSI1", null, false)).containsExactly(first);
		assertThat(pageInfo.getTotal()).isEqualTo(1);
	}

	@Test
	public void searchesBySimAndServiceInstance() throws Exception {
		sim("SIM1", first, "00");
		sim("SIM2", second, "01");
		sim("SIM3", black, "00");
		ServiceInst serviceInst = new ServiceInst();
		serviceInst.setSubscriberInsId(second.getSubscriberId());
		entityManager.persist(serviceInst);

		// SIM1 and SIM3 have state 00. Filtering by GD keeps first only, since black is JS, while
		// no province filter gives first and black, so page 2 of size 1 is black.
		Sim active = new Sim();
		active.setMgmtState("00");
		Subscriber inGuangdong = new Subscriber();
		inGuangdong.setProvince("GD");
		assertThat(subscriberService.findSubscribersBySim(active, inGuangdong, 1, 10).getContent()).containsExactly(first);
		assertThat(subscriberService.findSubscribersBySim(active, new Subscriber(), 2, 1).getContent()).containsExactly(black);
		// An empty Sim filter finds second through the service instance, but SIM2's state 01 fails
		// the 00 filter.
		assertThat(subscriberService.findSubscribersByServicei(serviceInst, new Sim())).containsExactly(second);
		assertThat(subscriberService.findSubscribersByServicei(serviceInst, active)).isEmpty();
	}

	@Test
	public void summarizesSubscribers() {
		// The maps keep the input order, second before first.
		List<Map<String, Object>> maps = subscriberService.filterSubscriber(Arrays.asList(second, first));
		assertThat(maps).extracting("lastICCID").containsExactly("ICCID2", "ICCID1");
		assertThat(maps.get(0)).contains(entry("subscriberId", second.getSubscriberId()), entry("imsi", "IMSI2"), entry("black", false));

		assertThat(subscriberService.countByCustomerId(1L)).isEqualTo(3);
		// Customer 2's GD subscriber is excluded, so GD counts 2 and JS 1.
		assertThat(subscriberService.getListProviceCountByCustomerId(1L)).containsOnly(entry("GD", 2L), entry("JS", 1L));
	}

	private Subscriber subscriber(Long customerId, String iccid, String imsi, String accessNumber, String province, Boolean isBlack) {
		Subscriber subscriber = new Subscriber();
		subscriber.setCustomerId(customerId);
		subscriber.setLastICCID(iccid);
		subscriber.setImsi(imsi);
		subscriber.setAccessNumber(accessNumber);
		subscriber.setProvince(province);
		subscriber.setBlack(isBlack);
		return subscriberService.saveSubscriber(subscriber);
	}

	/**
	 * The SIM links to the subscriber by id, so the subscriber must be saved first.
	 */
	private void sim(String iccid, Subscriber subscriber, String mgmtState) {
		Sim sim = new Sim();
		sim.setIccid(iccid);
		sim.setSubscriberInsId(subscriber.getSubscriberId());
		sim.setMgmtState(mgmtState);
		simService.createSim(sim);
	}
}
