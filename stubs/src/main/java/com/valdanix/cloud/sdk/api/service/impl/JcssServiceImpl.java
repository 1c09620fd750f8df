// Stand-in for the maker's facility registry behind com.valdanix.cloud.sdk.api.service.IJcssService: the facilities of
// stubs/facilities.json (id, tenant, name, type code, geometry), read at start.
package com.valdanix.cloud.sdk.api.service.impl;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.valdanix.cloud.sdk.api.dto.jcss.reborn.FacilityDTO;
import com.valdanix.cloud.sdk.api.dto.jcss.reborn.FacilityGeometryDTO;
import com.valdanix.cloud.sdk.api.dto.jcss.reborn.FacilityTypeCountDTO;
import com.valdanix.cloud.sdk.api.service.IJcssService;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.stream.Collectors;

import org.springframework.beans.BeanUtils;
import org.springframework.core.io.ClassPathResource;
import org.springframework.stereotype.Service;

@Service
public class JcssServiceImpl implements IJcssService {

    private final List<FacilityDTO> facilities;

    public JcssServiceImpl() throws IOException {
        try (InputStream in = new ClassPathResource("stubs/facilities.json").getInputStream()) {
            facilities = new ObjectMapper().readValue(in, new TypeReference<List<FacilityDTO>>() { });
        }
    }

    @Override
    public FacilityDTO get(String tenantId, String facilityId) {
        return facilities.stream().filter(f -> f.getTenantId().equals(tenantId) && f.getId().equals(facilityId))
                .findFirst().map(JcssServiceImpl::copy).orElse(null);
    }

    @Override
    public List<FacilityTypeCountDTO> countByType(String tenantId, String facilityTypeCode) {
        Map<String, Long> counts = facilities.stream()
                .filter(f -> f.getTenantId().equals(tenantId) && (facilityTypeCode == null || facilityTypeCode.equals(f.getTypeCode())))
                .collect(Collectors.groupingBy(FacilityDTO::getTypeCode, TreeMap::new, Collectors.counting()));
        List<FacilityTypeCountDTO> result = new ArrayList<>();
        counts.forEach((type, count) -> {
            FacilityTypeCountDTO dto = new FacilityTypeCountDTO();
            dto.setTypeCode(type);
            dto.setCount(count.intValue());
            result.add(dto);
        });
        return result;
    }

    private static FacilityDTO copy(FacilityDTO source) {
        FacilityDTO target = new FacilityDTO();
        BeanUtils.copyProperties(source, target, "geometryInfo");
        if (source.getGeometryInfo() != null) {
            target.setGeometryInfo(new FacilityGeometryDTO());
            target.getGeometryInfo().setLngLats(source.getGeometryInfo().getLngLats());
        }
        return target;
    }
}
