package ro.lordevo.bedwars.nms;

// Picked by Bedwars on a v1_8_R3 server; what it does is in NMS.
public class v1_8_R3 implements NMS {
}
