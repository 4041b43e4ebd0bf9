/* Stand-in for the platform's TestInfoRequest: a request type label. */
package kd.bos.openapi.security.model;

public class TestInfoRequest {
}
