package ro.lordevo.bedwars.nms;

// Picked by Bedwars on a v1_12_R1 server; what it does is in NMS.
public class v1_12_R1 implements NMS {
}
