/*
 * Reads and writes Subscriber records through SubscriberRepository and builds JPA Specifications
 * for searches. byCustomer matches an IN over customer ids and adds optional equality filters and
 * a rule on the black flag. boundTo keeps only subscribers whose subscriberId appears as
 * subscriberInsId in some other entity that matches an example. Paged searches go through
 * pageRequest, which takes a 1-based page number and sorts by subscriberId.
 */
package com.ai.bss.subscriber.service.impl;

import com.ai.bss.infrastructure.protocol.PageInfo;
import com.ai.bss.infrastructure.util.CommonUtils;
import com.ai.bss.subscriber.model.ServiceInst;
import com.ai.bss.subscriber.model.Sim;
import com.ai.bss.subscriber.model.Subscriber;
import com.ai.bss.subscriber.repository.SubscriberRepository;
import com.ai.bss.subscriber.service.SubscriberService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.Predicate;
import javax.persistence.criteria.Root;
import javax.persistence.criteria.Subquery;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.cglib.beans.BeanMap;
import org.springframework.data.domain.Example;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Sort;
import org.springframework.data.jpa.convert.QueryByExamplePredicateBuilder;
import org.springframework.data.jpa.domain.Specification;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class SubscriberServiceImpl implements SubscriberService {

	@Autowired
	SubscriberRepository subscriberRepository;

	@Transactional
	@Override
	public Subscriber saveSubscriber(Subscriber subscriber) {
		return subscriberRepository.save(subscriber);
	}

	@Override
	public List<Subscriber> findSubscribersByCustomer(Iterable<Long> customerIds, String accessNumber,
			PageInfo pageInfo, String imsi, String iccid, boolean includeBlack) {
		// pageInfo must not be null. The total of the whole result, not just this page, is written
		// back into it for the caller.
		Page<Subscriber> page = subscriberRepository.findAll(
				byCustomer(customerIds, accessNumber, imsi, iccid, includeBlack), pageRequest(pageInfo.getPageNum(), pageInfo.getPageSize()));
		pageInfo.setTotal(page.getTotalElements());
		return page.getContent();
	}

	@Override
	public List<Subscriber> findSubscribersByCustomer(Iterable<Long> customerIds, String accessNumber,
			PageInfo pageInfo, boolean includeBlack) {
		// Null imsi and iccid add no filter, because byCustomer adds a condition only for a
		// non-empty value.
		return findSubscribersByCustomer(customerIds, accessNumber, pageInfo, null, null, includeBlack);
	}

	@Override
	public List<Subscriber> findAllSubscribersByCustomer(Iterable<Long> customerIds, String accessNumber, String imsi,
			String iccid, boolean includeBlack) {
		// Unpaged, so every matching subscriber is returned at once.
		return subscriberRepository.findAll(byCustomer(customerIds, accessNumber, imsi, iccid, includeBlack));
	}

	/**
	 * Matches the subscriber's non-null fields, bound to a SIM that matches the sim's non-null fields.
	 */
	@Override
	public Page<Subscriber> findSubscribersBySim(Sim sim, Subscriber subscriber, int pageNum, int pageSize) throws Exception {
		// Every Subscriber field is a wrapper type, so unset fields stay null and Example.of
		// ignores them; an empty subscriber therefore matches all subscribers bound to a matching
		// SIM.
		return subscriberRepository.findAll((root, query, cb) -> cb.and(
				QueryByExamplePredicateBuilder.getPredicate(root, cb, Example.of(subscriber)),
				boundTo(sim, root, query, cb)), pageRequest(pageNum, pageSize));
	}

	@Override
	public List<Subscriber> findSubscribersByServicei(ServiceInst serviceInst, Sim sim) {
		// Both subqueries must hold: the subscriber needs a matching service instance and a
		// matching SIM, which can be separate records.
		return subscriberRepository.findAll((root, query, cb) -> cb.and(
				boundTo(serviceInst, root, query, cb), boundTo(sim, root, query, cb)));
	}

	@Override
	public Subscriber findSubscriberByLastIccid(String iccid) {
		return subscriberRepository.findFirstByLastICCID(iccid);
	}

	@Override
	public Subscriber findSubscriberByAccessNumber(String accessNumber) {
		return subscriberRepository.findFirstByAccessNumber(accessNumber);
	}

	@Override
	public Subscriber findSubscriberByImsi(String imsi) {
		return subscriberRepository.findFirstByImsi(imsi);
	}

	@Override
	public List<Subscriber> findSubscriberByCustIdsAndAccessNumAndImsiAndIccid(Long[] customerIds, String accessNumber,
			String imsi, String iccid) {
		// includeBlack is true here, so black-listed subscribers are returned as well; customerIds
		// must not be null for Arrays.asList.
		return findAllSubscribersByCustomer(Arrays.asList(customerIds), accessNumber, imsi, iccid, true);
	}

	@Override
	public List<Map<String, Object>> filterSubscriber(List<Subscriber> subscribers) {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (Subscriber subscriber : subscribers) {
			// Copying the BeanMap into a LinkedHashMap takes a snapshot of the property values at
			// this moment, detached from the bean.
			list.add(new LinkedHashMap<String, Object>(BeanMap.create(subscriber)));
		}
		return list;
	}

	@Override
	public int countByCustomerId(Long customerId) {
		return subscriberRepository.countByCustomerId(customerId);
	}

	@Override
	public Map<String, Long> getListProviceCountByCustomerId(Long customerId) {
		Map<String, Long> map = new LinkedHashMap<String, Long>();
		// JPQL count yields a Long, hence the cast; a null province becomes a null key, which
		// LinkedHashMap accepts.
		for (Object[] row : subscriberRepository.countByProvince(customerId)) {
			map.put((String) row[0], (Long) row[1]);
		}
		return map;
	}

	@Transactional
	@Override
	public void deleteSubscriberByIccid(String iccid) {
		// A derived delete loads each subscriber with that lastICCID and removes it, so it needs
		// this transaction.
		subscriberRepository.deleteByLastICCID(iccid);
	}

	@Transactional
	@Override
	public void updateSubscriberByIccid(String iccid, String cardStatus) {
		// The loaded entities are managed within the transaction; saving the list stores the new
		// status on each. An iccid with no subscribers changes nothing.
		List<Subscriber> subscribers = subscriberRepository.findByLastICCID(iccid);
		for (Subscriber subscriber : subscribers) {
			subscriber.setSubscriberStatus(cardStatus);
		}
		subscriberRepository.save(subscribers);
	}

	/**
	 * Copies the given subscriber's non-null properties onto the stored one.
	 */
	@Transactional
	@Override
	public void updateSubscriberBySubs(Subscriber subscriber) {
		// Loading the stored entity first means fields left null in the argument keep their stored
		// values.
		Subscriber storedSubscriber = subscriberRepository.findOne(subscriber.getSubscriberId());
		CommonUtils.copyEntityProperties(subscriber, storedSubscriber);
		subscriberRepository.save(storedSubscriber);
	}

	private static PageRequest pageRequest(int pageNum, int pageSize) {
		// Spring pages are 0-based, so pageNum 1 is page 0; pageNum 3 with pageSize 20 reads rows
		// 40 to 59 in ascending subscriberId. A fixed sort keeps pages stable between requests.
		return new PageRequest(pageNum - 1, pageSize, Sort.Direction.ASC, "subscriberId");
	}

	/**
	 * Subscribers of the customers; accessNumber, imsi and iccid narrow it when not empty; black
	 * subscribers only when includeBlack.
	 */
	private static Specification<Subscriber> byCustomer(Iterable<Long> customerIds, String accessNumber, String imsi,
			String iccid, boolean includeBlack) {
		return (root, query, cb) -> {
			List<Predicate> predicates = new ArrayList<Predicate>();
			CriteriaBuilder.In<Long> customerIn = cb.in(root.<Long>get("customerId"));
			// Each customer id becomes one value of the IN, and the IN predicate is always
			// present.
			customerIds.forEach(customerIn::value);
			predicates.add(customerIn);
			// Each pair holds an entity attribute and its filter value. isNotEmpty skips both null
			// and "", so an imsi of "" adds no condition.
			String[][] filters = { { "accessNumber", accessNumber }, { "imsi", imsi }, { "lastICCID", iccid } };
			for (String[] filter : filters) {
				if (StringUtils.isNotEmpty(filter[1])) {
					predicates.add(cb.equal(root.get(filter[0]), filter[1]));
				}
			}
			if (!includeBlack) {
				// Rows whose black flag was never set are null, and they are treated as not black
				// so they still appear.
				predicates.add(cb.or(cb.isNull(root.get("black")), cb.isFalse(root.<Boolean>get("black"))));
			}
			return cb.and(predicates.toArray(new Predicate[predicates.size()]));
		};
	}

	/**
	 * The subscriber is bound (subscriberInsId) to a record matching the example's non-null fields.
	 */
	@SuppressWarnings("unchecked")
	private static <T> Predicate boundTo(T example, Root<Subscriber> root, CriteriaQuery<?> query, CriteriaBuilder cb) {
		// The example's runtime class names the entity to search, so it must be a mapped entity
		// with a subscriberInsId attribute. Its non-null fields filter the subquery, and the outer
		// subscriber matches when its subscriberId is among the selected values.
		Subquery<Long> subquery = query.subquery(Long.class);
		Root<T> bound = subquery.from((Class<T>) example.getClass());
		subquery.select(bound.<Long>get("subscriberInsId"))
				.where(QueryByExamplePredicateBuilder.getPredicate(bound, cb, Example.of(example)));
		return root.get("subscriberId").in(subquery);
	}
}
