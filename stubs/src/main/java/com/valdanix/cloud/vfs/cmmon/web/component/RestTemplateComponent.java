// Stand-in for the maker's platform bean com.valdanix.cloud.vfs.cmmon.web.component.RestTemplateComponent
// (package spelling as the callers import it): posts forms over HTTP with Spring's RestTemplate.
package com.valdanix.cloud.vfs.cmmon.web.component;

import java.util.Map;

import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Component;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;
import org.springframework.web.client.RestTemplate;

@Component
public class RestTemplateComponent {

    private final RestTemplate restTemplate = new RestTemplate();

    /** Posts the form to the url and answers the body as the given type. */
    public <T> T postForm(String url, Map<String, Object> params, Class<T> responseType, HttpHeaders headers) {
        return postFormResponse(url, params, responseType, headers).getBody();
    }

    /** Posts the form to the url and answers the whole response. */
    public <T> ResponseEntity<T> postFormResponse(String url, Map<String, Object> params, Class<T> responseType, HttpHeaders headers) {
        HttpHeaders httpHeaders = new HttpHeaders();
        if (headers != null) {
            httpHeaders.addAll(headers);
        }
        httpHeaders.setContentType(MediaType.APPLICATION_FORM_URLENCODED);
        MultiValueMap<String, Object> form = new LinkedMultiValueMap<>();
        params.forEach((k, v) -> form.add(k, v == null ? null : String.valueOf(v)));
        return restTemplate.postForEntity(url, new HttpEntity<>(form, httpHeaders), responseType);
    }
}
