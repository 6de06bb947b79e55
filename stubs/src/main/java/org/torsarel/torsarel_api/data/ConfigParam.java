// Stand-in for the torsarel API's ConfigParam: one config entry, a setting or (type Comment) a header line.
package org.torsarel.torsarel_api.data;

public record ConfigParam(Class<?> type, String description, Object defaultValue, Object option1, Object option2) {
}
