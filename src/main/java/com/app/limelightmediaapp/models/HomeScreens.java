/*
 * Serializable wrapper that pairs boxed count and status values, both starting at zero, with a
 * HomeScreen list that starts empty; Lombok supplies accessors and value equality.
 */
package com.app.limelightmediaapp.models;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@ToString
@EqualsAndHashCode
public class HomeScreens implements Serializable {
    private Long Count = 0L;
    private List<HomeScreen> HomeScreens = new ArrayList();
    private Long Status = 0L;
}
