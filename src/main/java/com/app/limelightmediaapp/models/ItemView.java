/*
 * Lombok holder for one Content value, built only through the all-arguments constructor, with
 * accessors and value equality.
 */
package com.app.limelightmediaapp.models;

import lombok.AllArgsConstructor;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@AllArgsConstructor
@Getter
@Setter
@ToString
@EqualsAndHashCode
public class ItemView {
    private Content content;
}
