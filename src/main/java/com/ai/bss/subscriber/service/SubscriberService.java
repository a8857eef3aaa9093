/*
 * Declares subscriber persistence, searches by customer ids, access number, imsi and iccid,
 * per-customer counts, and updates or deletion keyed by iccid. Card import calls
 * findSubscriberByLastIccid, findSubscriberByImsi and findSubscriberByAccessNumber to check a row
 * against existing subscribers, then saveSubscriber to store it.
 */
package com.ai.bss.subscriber.service;

import com.ai.bss.infrastructure.protocol.PageInfo;
import com.ai.bss.subscriber.model.ServiceInst;
import com.ai.bss.subscriber.model.Sim;
import com.ai.bss.subscriber.model.Subscriber;

import java.util.List;
import java.util.Map;

import org.springframework.data.domain.Page;

public interface SubscriberService {
	
	Subscriber saveSubscriber(Subscriber subscriber);
	
	/**
	 * The paged search; findAllSubscribersByCustomer takes the same filters without a PageInfo.
	 */
	List<Subscriber> findSubscribersByCustomer(Iterable<Long> customerIds, String accessNumber, PageInfo pageInfo, String imsi, String iccid, boolean includeBlack);
	
	List<Subscriber> findSubscribersByCustomer(Iterable<Long> customerIds, String accessNumber, PageInfo pageInfo, boolean includeBlack);
	
	List<Subscriber> findAllSubscribersByCustomer(Iterable<Long> customerIds, String accessNumber, String imsi, String iccid, boolean includeBlack);
	
    /**
     * Declares a checked Exception, so every caller has to catch or rethrow it.
     */
    Page<Subscriber> findSubscribersBySim(Sim sim, Subscriber subscriber, int pageNum, int pageSize) throws Exception;

    List<Subscriber> findSubscribersByServicei(ServiceInst serviceInst, Sim sim);

    Subscriber findSubscriberByLastIccid(String iccid);

    Subscriber findSubscriberByAccessNumber(String accessNumber);

    Subscriber findSubscriberByImsi(String imsi);
    
    List<Subscriber> findSubscriberByCustIdsAndAccessNumAndImsiAndIccid(Long[] customerIds,String accessNumber,String imsi ,String iccid);
    
    List<Map<String,Object>>filterSubscriber(List<Subscriber> subscribers);
    
    int countByCustomerId(Long customerId);
    
    Map<String, Long> getListProviceCountByCustomerId(Long customerId);
    
    void deleteSubscriberByIccid(String iccid);
    
    void updateSubscriberByIccid(String iccid, String cardStatus);
    
    void updateSubscriberBySubs(Subscriber subscriber);
}
