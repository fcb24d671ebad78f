package ro.lordevo.bedwars.nms;

// Picked by Bedwars on a v1_11_R1 server; what it does is in NMS.
public class v1_11_R1 implements NMS {
}
